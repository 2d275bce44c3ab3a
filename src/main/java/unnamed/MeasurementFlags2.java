/*
 * Holds one boolean flag, default true, created from a TaggedValue2 bound to FlagUriProvider's
 * content URI.
 */
package unnamed;

public final class MeasurementFlags2 {
    public static final FlagValue experimentReportingFlag = new TaggedValue2(FlagUriProvider.contentUri(), true, true)
            .newBooleanFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);

}
