package core;

/** The camera screen's settings that its overlays read. */
public final class AppSettings {
    /** The exposure step of the EV readout: 1 selects DrawInterface.evStep, else evStepAlt. */
    public static Integer evStepSetting = 1;
}
