// Stand-in for the image loader's (Glide) Engine.EngineJobFactory, made from executors, listeners and a pool (makes no job).
package engine;

import app.pool.ObjectPool;

import executor.TaskExecutor;

public class LoadJob {
    public LoadJob(TaskExecutor diskCacheExecutor, TaskExecutor sourceExecutor, TaskExecutor sourceUnlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, ResourceListener resourceListener, ObjectPool pool) {
    }
}
