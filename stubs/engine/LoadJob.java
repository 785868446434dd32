package engine;

import app.pool.ObjectPool;

import executor.TaskExecutor;

/**
 * Stand-in for the image loader's (Glide) Engine.EngineJobFactory, made from the executors,
 * listeners and pool its jobs would use (nothing here makes a job).
 */
public class LoadJob {
    public LoadJob(TaskExecutor diskCacheExecutor, TaskExecutor sourceExecutor, TaskExecutor sourceUnlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, ResourceListener resourceListener, ObjectPool pool) {
    }
}
