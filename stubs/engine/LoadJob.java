package engine;

import app.pool.ObjectPool;

import executor.TaskExecutor;

/**
 * Stand-in for the image loader's (Glide) Engine.EngineJobFactory: the executors, listeners and
 * pool its jobs are made with.
 */
public class LoadJob {
    public final TaskExecutor diskCacheExecutor;
    public final TaskExecutor sourceExecutor;
    public final TaskExecutor sourceUnlimitedExecutor;
    public final TaskExecutor animationExecutor;
    public final JobListener jobListener;
    public final ResourceListener resourceListener;
    public final ObjectPool pool;

    public LoadJob(TaskExecutor diskCacheExecutor, TaskExecutor sourceExecutor, TaskExecutor sourceUnlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, ResourceListener resourceListener, ObjectPool pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
