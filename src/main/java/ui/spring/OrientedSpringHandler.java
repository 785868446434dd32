/*
 * SpringHandler casts itself to this type and reads orientation: 0 selects the horizontal check
 * and the spring width, while any other value selects the vertical check and the height.
 */
package ui.spring;

import miuix.spring.view.SpringHelper;

public final class OrientedSpringHandler extends SpringHandler {
    public final int orientation;
    public final SpringHelper springHelper2;

    public OrientedSpringHandler(SpringHelper springHelper, int axis, int orientation) {
        super(springHelper, axis);
        this.orientation = orientation;
        this.springHelper2 = springHelper;
    }

}
