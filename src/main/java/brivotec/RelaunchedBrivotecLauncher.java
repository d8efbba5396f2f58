package brivotec;

/** Runnable which starts Brivotec with the given
    arguments of a relaunch, looking for a file from the
    third one on, after the switch and the settings path.

    @see Brivotec#Brivotec */

final class RelaunchedBrivotecLauncher implements Runnable
    {
    private String[] args;

    RelaunchedBrivotecLauncher(String[] args)
        { this.args = args; }

    /**
     * The app is built only when run is called, on that thread.
     */
    public final void run()
        { new Brivotec(args, 2); }
    }
