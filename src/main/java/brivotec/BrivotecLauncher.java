package brivotec;

/** Runnable which starts Brivotec with the given
    arguments, looking for a file from the first one on.

    @see Brivotec#Brivotec */

final class BrivotecLauncher implements Runnable
    {
    private String[] args;

    BrivotecLauncher(String[] args)
        { this.args = args; }

    /**
     * The app is built only when run is called, on that thread.
     */
    public final void run()
        { new Brivotec(args, 0); }
    }
