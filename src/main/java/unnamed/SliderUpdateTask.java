package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

/**
 * Runnable that copies a wheel's value into the matching static field on CameraActivity and moves
 * the paired seek bar. It works in two steps so the view updates always happen on the UI thread.
 */
public final class SliderUpdateTask
implements Runnable {
    public final byte phase;
    public final PresetViewListener binder;
    public final WheelViewHorizontal wheelView;

    /**
     * A phase of 0 only re-posts the task. Any other value runs the update directly, so pass
     * non-zero only when already on the UI thread.
     */
    public SliderUpdateTask(PresetViewListener presetViewListener, WheelViewHorizontal wheelViewHorizontal, byte by) {
        this.phase = by;
        this.binder = presetViewListener;
        this.wheelView = wheelViewHorizontal;
    }

    @Override
    public final void run() {
        byte by = this.phase;
        WheelViewHorizontal wheelViewHorizontal = this.wheelView;
        PresetViewListener presetViewListener = this.binder;
        switch (by) {
            case 0: {
                // phase 0 reposts itself as phase 1 on the UI thread
                ((CameraActivity) presetViewListener.owner.host).activity.runOnUiThread(new SliderUpdateTask(presetViewListener, wheelViewHorizontal, (byte)1));
                return;
            }
            // Every phase other than 0 lands here. This branch calls setProgress on views, so it
            // must run on the UI thread.
            default: {
                DialogOwner dialogOwner = presetViewListener.owner;
                CameraActivity cameraActivity = (CameraActivity) dialogOwner.host;
                // Wheels fall into four groups by id. Each group reads its own wheel-mode field
                // and notifies its own callback on dialogOwner. An id not listed falls to the
                // outer default and changes nothing.
                switch (wheelViewHorizontal.getId()) {
                    case 2131231060:
                    case 2131231838:
                    case 2131231841:
                    case 2131231844:
                    case 2131231847:
                    case 2131231850:
                    case 2131231855:
                    case 2131231858:
                    case 2131231861:
                    case 2131231864:
                    case 2131231868:
                    case 2131231871:
                    case 2131231875:
                    case 2131231880:
                    case 2131231883:
                    case 2131231887:
                    case 2131231891: {
                        // While wheelsLocked is set, moving a wheel changes no field, no bar and
                        // no callback. The same guard repeats in every group.
                        if (!cameraActivity.wheelsLocked) {
                            int n5 = wheelViewHorizontal.getId();
                            switch (n5) {
                                case 2131231060: {
                                    // Level and step wheels go through toRoundedInt and Math.round
                                    // and are stored as ints. The other wheels keep the Number
                                    // returned by convertNumber.
                                    CameraActivity.primaryLevel = Math.round(DisplayUtils.toRoundedInt(n5, CameraActivity.primaryWheelMode.intValue()));
                                    cameraActivity.seekBarSync.syncPrimaryLevel();
                                    break;
                                }
                                case 2131231838: {
                                    CameraActivity.primaryFineAmount = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    // Fine amounts pass 10000 where the coarse amount passes 1000.
                                    // This gives the fine bar ten times the resolution per unit.
                                    cameraActivity.seekBarSync.host.primaryFineAmountBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryFineAmount, 10000.0F));
                                    break;
                                }
                                case 2131231841: {
                                    CameraActivity.primaryAmount = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryAmountBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryAmount, 1000.0F));
                                    break;
                                }
                                case 2131231844: {
                                    CameraActivity.primaryStrength = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryStrengthBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryStrength, 1000.0F));
                                    break;
                                }
                                case 2131231847: {
                                    CameraActivity.primaryMix = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryMixBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryMix, 1000.0F));
                                    break;
                                }
                                case 2131231850: {
                                    CameraActivity.primaryZoom = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    // Zoom has no direct setProgress here. Its bar follows only
                                    // through justZoomSeekBarSync.
                                    cameraActivity.seekBarSync.justZoomSeekBarSync();
                                    break;
                                }
                                case 2131231855: {
                                    CameraActivity.primaryGamma = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    // Gamma is offset by 0.5 and scaled by 250. For example, 0.5
                                    // maps to progress 0, 1.0 to 125 and 2.0 to 375.
                                    cameraActivity.seekBarSync.host.primaryGammaBar.setProgress(Math.round((CameraActivity.primaryGamma.floatValue() - 0.5F) * 250.0F));
                                    break;
                                }
                                case 2131231858: {
                                    CameraActivity.primaryBlend = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryBlendBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryBlend, 1000.0F));
                                    break;
                                }
                                case 2131231861: {
                                    CameraActivity.primaryOffset = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    // Offset is centred on 0.5. For example, 0.5 maps to progress
                                    // 0 and 1.0 maps to 500. Values below 0.5 give a negative
                                    // progress.
                                    cameraActivity.seekBarSync.host.primaryOffsetBar.setProgress(Math.round((CameraActivity.primaryOffset.floatValue() - 0.5F) * 1000.0F));
                                    break;
                                }
                                case 2131231864: {
                                    CameraActivity.primaryHue = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    // Signed values are centred at progress 500. For example, -1.0
                                    // maps to 0, 0.0 to 500 and 1.0 to 1000. Tint and balance
                                    // below use the same mapping.
                                    cameraActivity.seekBarSync.host.primaryHueBar.setProgress(Math.round(CameraActivity.primaryHue.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231868: {
                                    CameraActivity.primaryLowSteps = Math.round(DisplayUtils.toRoundedInt(n5, CameraActivity.primaryWheelMode.intValue()));
                                    // the seek bar only follows in mode 27
                                    if (CameraActivity.primaryWheelMode.intValue() == 27) {
                                        cameraActivity.seekBarSync.host.primaryLowStepsBar.setProgress(CameraActivity.primaryLowSteps);
                                    }
                                    break;
                                }
                                case 2131231871: {
                                    CameraActivity.primaryTint = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryTintBar.setProgress(Math.round(CameraActivity.primaryTint.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231875: {
                                    CameraActivity.primaryIntensity = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryIntensityBar.setProgress(MathUtils.scaleToProgress(CameraActivity.primaryIntensity, 1000.0F));
                                    break;
                                }
                                case 2131231880: {
                                    CameraActivity.primaryBalance = ViewUtils.convertNumber(n5, CameraActivity.primaryWheelMode);
                                    cameraActivity.seekBarSync.host.primaryBalanceBar.setProgress(Math.round(CameraActivity.primaryBalance.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231883: {
                                    CameraActivity.primaryMidSteps = Math.round(DisplayUtils.toRoundedInt(n5, CameraActivity.primaryWheelMode.intValue()));
                                    if (CameraActivity.primaryWheelMode.intValue() == 27) {
                                        cameraActivity.seekBarSync.host.primaryMidStepsBar.setProgress(CameraActivity.primaryMidSteps);
                                    }
                                    break;
                                }
                                case 2131231887: {
                                    CameraActivity.primarySteps = Math.round(DisplayUtils.toRoundedInt(n5, CameraActivity.primaryWheelMode.intValue()));
                                    // Steps sync through updateMhProgress instead of setting one
                                    // bar, unlike the low, mid and high step wheels.
                                    cameraActivity.seekBarSync.updateMhProgress();
                                    break;
                                }
                                case 2131231891: {
                                    CameraActivity.primaryHighSteps = Math.round(DisplayUtils.toRoundedInt(n5, CameraActivity.primaryWheelMode.intValue()));
                                    if (CameraActivity.primaryWheelMode.intValue() == 27) {
                                        cameraActivity.seekBarSync.host.primaryHighStepsBar.setProgress(CameraActivity.primaryHighSteps);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // Only the primary group posts an ApplyTask to the background handler.
                            // When the handler is null, that step is skipped but the callback
                            // below still runs.
                            Handler handler = cameraActivity.backgroundHandler;
                            if (handler != null) {
                                try {
                                    handler.post(new ApplyTask(dialogOwner, (byte)4));
                                }
                                catch (Exception exception) {
                                    // A failed post is reported and printed, not rethrown, so
                                    // ButtonLoop is still called afterwards.
                                    cameraActivity.reportError(exception, new Pair[0]);
                                    exception.printStackTrace();
                                }
                            }
                            // This runs after the field and bar are updated, so the callback sees
                            // the new value.
                            dialogOwner.ButtonLoop(wheelViewHorizontal.getId());
                        }
                        break;
                    }
                    case 2131231214: 
                    case 2131231217: 
                    case 2131231220: 
                    case 2131231223: 
                    case 2131231226: 
                    case 2131231229: 
                    case 2131231232: 
                    case 2131231235: 
                    case 2131231238: 
                    case 2131231241: 
                    case 2131231244: 
                    case 2131231247: 
                    case 2131231251: {
                        if (!cameraActivity.wheelsLocked) {
                            int n7 = wheelViewHorizontal.getId();
                            switch (n7) {
                                case 2131231214: {
                                    // Secondary wheels read secondaryWheelMode. Their bars go
                                    // through seekBarSync.host just like the primary ones, but no
                                    // ApplyTask is posted for this group.
                                    CameraActivity.secondarySaturation = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    // Saturation is shifted by 0.15686275 and scaled by 3187.5.
                                    // For example, -0.15686275 maps to progress 0, 0.0 to 500 and
                                    // 0.15686275 to 1000.
                                    cameraActivity.seekBarSync.host.secondarySaturationBar.setProgress(Math.round((CameraActivity.secondarySaturation.floatValue() + 0.15686275F) * 3187.5F));
                                    break;
                                }
                                case 2131231217: {
                                    CameraActivity.secondaryAmount = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryAmountBar.setProgress(MathUtils.scaleToProgress(CameraActivity.secondaryAmount, 1000.0F));
                                    break;
                                }
                                case 2131231220: {
                                    CameraActivity.secondaryStrength = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryStrengthBar.setProgress(MathUtils.scaleToProgress(CameraActivity.secondaryStrength, 1000.0F));
                                    break;
                                }
                                case 2131231223: {
                                    CameraActivity.secondaryMix = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryMixBar.setProgress(MathUtils.scaleToProgress(CameraActivity.secondaryMix, 1000.0F));
                                    break;
                                }
                                case 2131231226: {
                                    CameraActivity.secondaryLevel = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    // Level has no single bar update here. It syncs through
                                    // justLevelAndSatSync together with saturation.
                                    cameraActivity.seekBarSync.justLevelAndSatSync();
                                    break;
                                }
                                case 2131231229: {
                                    CameraActivity.secondaryGamma = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryGammaBar.setProgress(Math.round((CameraActivity.secondaryGamma.floatValue() - 0.5F) * 250.0F));
                                    break;
                                }
                                case 2131231232: {
                                    CameraActivity.secondaryBlend = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryBlendBar.setProgress(MathUtils.scaleToProgress(CameraActivity.secondaryBlend, 1000.0F));
                                    break;
                                }
                                case 2131231235: {
                                    CameraActivity.secondarySensitivity = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    // Sensitivity is offset by 0.86 and scaled by 1400. For
                                    // example, 0.86 maps to progress 0 and 1.0 maps to 196.
                                    cameraActivity.seekBarSync.host.secondarySensitivityBar.setProgress(Math.round((CameraActivity.secondarySensitivity.floatValue() - 0.86F) * 1400.0F));
                                    break;
                                }
                                case 2131231238: {
                                    CameraActivity.secondaryHue = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryHueBar.setProgress(Math.round(CameraActivity.secondaryHue.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231241: {
                                    CameraActivity.secondaryTint = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryTintBar.setProgress(Math.round(CameraActivity.secondaryTint.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231244: {
                                    CameraActivity.secondaryIntensity = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryIntensityBar.setProgress(MathUtils.scaleToProgress(CameraActivity.secondaryIntensity, 1000.0F));
                                    break;
                                }
                                case 2131231247: {
                                    CameraActivity.secondaryBalance = ViewUtils.convertNumber(n7, CameraActivity.secondaryWheelMode);
                                    cameraActivity.seekBarSync.host.secondaryBalanceBar.setProgress(Math.round(CameraActivity.secondaryBalance.floatValue() * 500.0F) + 500);
                                    break;
                                }
                                case 2131231251: {
                                    // Secondary steps are stored rounded to an int and synced
                                    // through syncSecondarySteps.
                                    CameraActivity.secondarySteps = Math.round(DisplayUtils.toRoundedInt(n7, CameraActivity.secondaryWheelMode.intValue()));
                                    cameraActivity.seekBarSync.syncSecondarySteps();
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The callback is passed the wheel id, so one method serves every
                            // secondary wheel.
                            dialogOwner.GPUButton(wheelViewHorizontal.getId());
                        }
                        break;
                    }
                    case 2131231337: 
                    case 2131231340: 
                    case 2131231343: 
                    case 2131231346: 
                    case 2131231349: 
                    case 2131231352: 
                    case 2131231355: 
                    case 2131231358: 
                    case 2131231361: {
                        if (!cameraActivity.wheelsLocked) {
                            int n32 = wheelViewHorizontal.getId();
                            switch (n32) {
                                case 2131231337: {
                                    // Mixer wheels read mixerWheelMode. Their bars are fields on
                                    // cameraActivity itself, not on seekBarSync.host.
                                    CameraActivity.mixer22 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer22Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer22, 1000.0F));
                                    break;
                                }
                                case 2131231340: {
                                    CameraActivity.mixer12 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer12Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer12, 1000.0F));
                                    break;
                                }
                                case 2131231343: {
                                    CameraActivity.mixer02 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer02Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer02, 1000.0F));
                                    break;
                                }
                                case 2131231346: {
                                    CameraActivity.mixer21 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer21Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer21, 1000.0F));
                                    break;
                                }
                                case 2131231349: {
                                    CameraActivity.mixer10 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer10Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer10, 1000.0F));
                                    break;
                                }
                                case 2131231352: {
                                    CameraActivity.mixer20 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer20Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer20, 1000.0F));
                                    break;
                                }
                                case 2131231355: {
                                    CameraActivity.mixer00 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer00Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer00, 1000.0F));
                                    break;
                                }
                                case 2131231358: {
                                    CameraActivity.mixer11 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer11Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer11, 1000.0F));
                                    break;
                                }
                                case 2131231361: {
                                    CameraActivity.mixer01 = ViewUtils.convertNumber(n32, CameraActivity.mixerWheelMode);
                                    cameraActivity.mixer01Bar.setProgress(MathUtils.scaleToProgress(CameraActivity.mixer01, 1000.0F));
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // This is the only follow-up for mixer wheels. No ApplyTask is posted
                            // for them.
                            dialogOwner.onMixerWheelChanged(wheelViewHorizontal.getId());
                        }
                        break;
                    }
                    case 2131231538: 
                    case 2131231541: 
                    case 2131231544: 
                    case 2131231547: {
                        if (!cameraActivity.wheelsLocked) {
                            int n18 = wheelViewHorizontal.getId();
                            switch (n18) {
                                case 2131231538: {
                                    // Quaternary wheels read quaternaryWheelMode. As with the
                                    // primary fine amount, the fine bar here uses 10000 and the
                                    // rest use 1000.
                                    CameraActivity.quaternaryFineAmount = ViewUtils.convertNumber(n18, CameraActivity.quaternaryWheelMode);
                                    cameraActivity.quaternaryFineAmountBar.setProgress(MathUtils.scaleToProgress(CameraActivity.quaternaryFineAmount, 10000.0F));
                                    break;
                                }
                                case 2131231541: {
                                    CameraActivity.quaternaryAmount = ViewUtils.convertNumber(n18, CameraActivity.quaternaryWheelMode);
                                    cameraActivity.quaternaryAmountBar.setProgress(MathUtils.scaleToProgress(CameraActivity.quaternaryAmount, 1000.0F));
                                    break;
                                }
                                case 2131231544: {
                                    CameraActivity.quaternaryStrength = ViewUtils.convertNumber(n18, CameraActivity.quaternaryWheelMode);
                                    cameraActivity.quaternaryStrengthBar.setProgress(MathUtils.scaleToProgress(CameraActivity.quaternaryStrength, 1000.0F));
                                    break;
                                }
                                case 2131231547: {
                                    CameraActivity.quaternaryMix = ViewUtils.convertNumber(n18, CameraActivity.quaternaryWheelMode);
                                    cameraActivity.quaternaryMixBar.setProgress(MathUtils.scaleToProgress(CameraActivity.quaternaryMix, 1000.0F));
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // This is the only follow-up for quaternary wheels. No ApplyTask is
                            // posted for them.
                            dialogOwner.onQuaternaryWheelChanged(wheelViewHorizontal.getId());
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
        }
    }
}
