package motion;

/** A layout that runs transitions between constraint states and reports them to its callbacks. */
public interface MotionContainer {

    /** Told when a transition starts and as it progresses (0 to 1). */
    interface TransitionCallback {
        void onTransitionStarted(MotionContainer motionLayout, int startId, int endId);

        /**
         * startId and endId identify the constraint states of the transition in progress.
         */
        void onTransitionProgress(MotionContainer motionLayout, int startId, int endId, float percentComplete);
    }
}
