package executor;

/**
 * Stand-in for the image loader's (Glide) GlideExecutor (type only: the code casts its executors
 * to it and runs nothing on them).
 */
public class TaskExecutor {
}
