// Stand-in for the RecyclerView library's Adapter under its R8 name j0_2 (rows of type g1_2).
package androidx.recyclerview.widget;

public abstract class j0_2 extends RecyclerView.Adapter<g1_2> {
}
