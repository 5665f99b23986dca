/*
 * Holds one GifOperations task in a single shared instance, so a task set in one place can be
 * fetched elsewhere, as ConfirmClickListener does.
 */
package app.editor;

// Static holder for GifOperations task
public class TaskHolder {
    /**
     * The nested class is initialized only on the first instance() call, and class initialization
     * creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        public static final TaskHolder INSTANCE = new TaskHolder();

        public InstanceHolder() {
        }

        public static TaskHolder get() {
            return INSTANCE;
        }
    }

    public static void setTask(GifOperations gifOperations) {
        TaskHolder.instance().assignTask(gifOperations);
    }

    public static TaskHolder instance() {
        return InstanceHolder.get();
    }

    /**
     * Returns null until setTask stores a task; each later setTask replaces it.
     */
    public static GifOperations getTask() {
        return TaskHolder.instance().task;
    }

    private void assignTask(GifOperations gifOperations) {
        this.task = gifOperations;
    }

    public GifOperations task;
}
