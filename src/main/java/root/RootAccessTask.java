package root;

/**
 * Root-state work for a background thread: mode 0 looks for su and re-checks access at start-up,
 * mode 1 requests root access.
 */
public class RootAccessTask implements Runnable {
    public final RootAccess state;
    public final int mode;

    public RootAccessTask(RootAccess state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 requests root, not only 1.
        if (mode == 0) {
            state.init();
        } else {
            state.requestRoot();
        }
    }
}
