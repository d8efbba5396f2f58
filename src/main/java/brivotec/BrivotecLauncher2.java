package brivotec;

/** Runnable which starts Brivotec with the given
    arguments and mode 2.

    @see Brivotec#Brivotec */

final class BrivotecLauncher2 implements Runnable
    {
    private String[] args;

    BrivotecLauncher2(String[] args)
        { this.args = args; }

    /**
     * The app is built only when run is called, on that thread.
     */
    public final void run()
        { new Brivotec(args, 2); }
    }
