/*
 * Restores one horizontal wheel to the value its active preset holds for it, by writing that value
 * into a static field on CameraActivity and moving the wheel to match. A task built with phase 0
 * only hands a phase-1 copy of itself to the activity's runOnUiThread; that copy, or a task built
 * with any other phase, does the restore. The wheel's id picks one of four groups. Each group
 * reads AppUtils.getPresetValue with its own preset selector (currentPreset, currentGpuPreset,
 * imagePresetId or nrPresetId) and ends with its own save call on the owner. Only the first group
 * also posts an ApplyTask to the activity's background handler before saving.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

/**
 * Runnable that puts a wheel's value in the chosen preset back into the matching static field on
 * CameraActivity and moves the wheel to it. It works in two steps so the view updates always
 * happen on the UI thread.
 */
public final class SliderUpdateTask
implements Runnable {
    /**
     * Chooses the branch of run. 0 hands the work off, and any other value does the restore
     * directly. The hand-off always builds its copy with 1, so a copy never hands off again.
     */
    public final byte phase;
    /**
     * Gives access to the owner object: its target is cast to CameraActivity, and its save methods
     * are called after each restore.
     */
    public final WheelChangeListener binder;
    /**
     * The wheel whose id selects both the group and the field. run reads its id more than once and
     * moves it with setPosition.
     */
    public final WheelViewHorizontal wheelView;

    /**
     * Stores the three arguments as they are, with no null checks. A null listener or wheel only
     * fails, with a NullPointerException, when run first dereferences it.
     */
    public SliderUpdateTask(WheelChangeListener presetViewListener, WheelViewHorizontal wheelViewHorizontal, byte by) {
        this.phase = by;
        this.binder = presetViewListener;
        this.wheelView = wheelViewHorizontal;
    }

    @Override
    public final void run() {
        byte by = this.phase;
        WheelViewHorizontal wheelViewHorizontal = this.wheelView;
        WheelChangeListener presetViewListener = this.binder;
        // Only the exact value 0 reaches the hand-off. Every other byte, negative ones included,
        // runs the restore on whatever thread calls run.
        switch (by) {
            case 0: {
                // phase 0 reposts itself as phase 1 on the UI thread
                ((CameraActivity) presetViewListener.owner.target).activity.runOnUiThread(new SliderUpdateTask(presetViewListener, wheelViewHorizontal, (byte)1));
                return;
            }
            // Every phase other than 0 lands here. This branch moves the wheel, so it
            // must run on the UI thread.
            default: {
                // The owner's target must be a CameraActivity. Any other type throws
                // ClassCastException here, before a field or the wheel is touched.
                PresetTextUpdater dialogOwner = presetViewListener.owner;
                CameraActivity cameraActivity = (CameraActivity) dialogOwner.target;
                // Wheels fall into four groups by id. Each group reads its own preset
                // and saves through its own method on dialogOwner. An id not listed falls to the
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
                        // While wheelsLocked is set, moving a wheel changes no field, no wheel and
                        // no callback. The same guard repeats in every group.
                        if (!cameraActivity.wheelsLocked) {
                            // The id is read again and switched on a second time. The inner cases
                            // list exactly the ids of the outer group, so every id that reaches
                            // here has its own case.
                            int n5 = wheelViewHorizontal.getId();
                            switch (n5) {
                                case 2131231060: {
                                    // Each wheel goes back to its value in the chosen preset. Level
                                    // and step wheels are rounded and stored as ints; the other
                                    // wheels keep the value as it is.
                                    CameraActivity.dotDensity = Math.round(AppUtils.getPresetValue(n5, CameraActivity.currentPreset));
                                    // The rounded dot density goes to the wheel unscaled. The
                                    // stored field and the wheel position therefore hold the same
                                    // integer.
                                    wheelViewHorizontal.setPosition(CameraActivity.dotDensity, false);
                                    break;
                                }
                                case 2131231838: {
                                    CameraActivity.presetBlack = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Fine amounts pass 10000 where the coarse amount passes 1000.
                                    // This gives the fine wheel ten times the resolution per unit.
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetBlack, 10000.0F), false);
                                    break;
                                }
                                case 2131231841: {
                                    CameraActivity.presetBlue = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetBlue, 1000.0F), false);
                                    break;
                                }
                                case 2131231844: {
                                    CameraActivity.presetBrightness = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetBrightness, 1000.0F), false);
                                    break;
                                }
                                case 2131231847: {
                                    CameraActivity.presetCenter = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetCenter, 1000.0F), false);
                                    break;
                                }
                                case 2131231850: {
                                    CameraActivity.presetContrast = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Contrast follows the two-piece scale of contrastProgress.
                                    wheelViewHorizontal.setPosition(contrastProgress(CameraActivity.presetContrast), false);
                                    break;
                                }
                                case 2131231855: {
                                    CameraActivity.presetGamma = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Gamma 0.5 sits at position 0, and each 0.004 above it moves
                                    // one step. For example, 1.0 gives (1.0 - 0.5) * 250 = 125.
                                    // Unboxing a null field here throws NullPointerException.
                                    wheelViewHorizontal.setPosition(Math.round((CameraActivity.presetGamma.floatValue() - 0.5F) * 250.0F), false);
                                    break;
                                }
                                case 2131231858: {
                                    CameraActivity.presetGreen = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetGreen, 1000.0F), false);
                                    break;
                                }
                                case 2131231861: {
                                    CameraActivity.presetHeight = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Height uses a steeper scale than gamma: 0.5 gives 0, and 0.8
                                    // gives (0.8 - 0.5) * 1000 = 300.
                                    wheelViewHorizontal.setPosition(Math.round((CameraActivity.presetHeight.floatValue() - 0.5F) * 1000.0F), false);
                                    break;
                                }
                                case 2131231864: {
                                    CameraActivity.presetHighlights = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Highlights are centred on 500. A preset value of 0 gives
                                    // 500, -0.4 gives round(-200) + 500 = 300, and 1.0 gives 1000.
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.presetHighlights.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231868: {
                                    CameraActivity.presetLevel = Math.round(AppUtils.getPresetValue(n5, CameraActivity.currentPreset));
                                    // the wheel only follows in mode 27
                                    if (CameraActivity.currentPreset.intValue() == 27) {
                                        wheelViewHorizontal.setPosition(CameraActivity.presetLevel, false);
                                    }
                                    break;
                                }
                                case 2131231871: {
                                    CameraActivity.presetMiddles = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Middles share the highlights scale, so 0.1 gives round(50) +
                                    // 500 = 550.
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.presetMiddles.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231875: {
                                    CameraActivity.presetRed = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.presetRed, 1000.0F), false);
                                    break;
                                }
                                case 2131231880: {
                                    CameraActivity.presetShadows = AppUtils.getPresetValue(n5, CameraActivity.currentPreset);
                                    // Shadows use the same centred scale. The three tone wheels
                                    // therefore agree on position 500 for a neutral value of 0.
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.presetShadows.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231883: {
                                    CameraActivity.presetStops = Math.round(AppUtils.getPresetValue(n5, CameraActivity.currentPreset));
                                    // As with the level wheel, the field is always updated, but
                                    // the wheel is only moved when currentPreset is 27. In any
                                    // other preset the wheel keeps its old position while the
                                    // field holds the new value.
                                    if (CameraActivity.currentPreset.intValue() == 27) {
                                        wheelViewHorizontal.setPosition(CameraActivity.presetStops, false);
                                    }
                                    break;
                                }
                                case 2131231887: {
                                    CameraActivity.presetTopLimit = Math.round(AppUtils.getPresetValue(n5, CameraActivity.currentPreset));
                                    // The top limit is stored unscaled, so the wheel takes it as
                                    // it is.
                                    wheelViewHorizontal.setPosition(CameraActivity.presetTopLimit, false);
                                    break;
                                }
                                case 2131231891: {
                                    // Width is rounded and stored in every preset. Only the wheel
                                    // move depends on the check below.
                                    CameraActivity.presetWidth = Math.round(AppUtils.getPresetValue(n5, CameraActivity.currentPreset));
                                    if (CameraActivity.currentPreset.intValue() == 27) {
                                        wheelViewHorizontal.setPosition(CameraActivity.presetWidth, false);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The handler is read once into a local, so the null check and the
                            // post use the same handler. When it is null, no ApplyTask is posted
                            // and control goes straight to the save call.
                            Handler handler = cameraActivity.backgroundHandler;
                            if (handler != null) {
                                try {
                                    // Handler.post only queues the task on the handler's looper,
                                    // with the owner and phase 4. It runs after this method has
                                    // written the field and moved the wheel. Whether it runs
                                    // before or after the save call below depends on that looper.
                                    handler.post(new ApplyTask(dialogOwner, (byte)4));
                                }
                                catch (Exception exception) {
                                    // A failed post is reported and printed, not rethrown, so
                                    // savePresetValue is still called afterwards.
                                    cameraActivity.reportError(exception, new Pair[0]);
                                    exception.printStackTrace();
                                }
                            }
                            // This runs after the field and wheel are updated, so the callback sees
                            // the new value.
                            dialogOwner.savePresetValue(wheelViewHorizontal.getId());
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
                                    // Secondary wheels read the GPU preset. No ApplyTask is
                                    // posted for this group.
                                    CameraActivity.gpuBlack = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    // Black has its own offset and scale. -0.15686275 gives 0, 0
                                    // gives about 500, and 0.15686275 gives (0.3137255 * 3187.5) =
                                    // 1000.
                                    wheelViewHorizontal.setPosition(Math.round((CameraActivity.gpuBlack.floatValue() + 0.15686275F) * 3187.5F), false);
                                    break;
                                }
                                case 2131231217: {
                                    CameraActivity.gpuBlue = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.gpuBlue, 1000.0F), false);
                                    break;
                                }
                                case 2131231220: {
                                    CameraActivity.gpuBrightness = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.gpuBrightness, 1000.0F), false);
                                    break;
                                }
                                case 2131231223: {
                                    CameraActivity.gpuCenter = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.gpuCenter, 1000.0F), false);
                                    break;
                                }
                                case 2131231226: {
                                    CameraActivity.gpuContrast = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    // Contrast follows the two-piece scale of contrastProgress.
                                    wheelViewHorizontal.setPosition(contrastProgress(CameraActivity.gpuContrast), false);
                                    break;
                                }
                                case 2131231229: {
                                    CameraActivity.gpuGamma = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    // Same mapping as the primary gamma wheel: 0.5 gives 0 and 1.0
                                    // gives 125.
                                    wheelViewHorizontal.setPosition(Math.round((CameraActivity.gpuGamma.floatValue() - 0.5F) * 250.0F), false);
                                    break;
                                }
                                case 2131231232: {
                                    CameraActivity.gpuGreen = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.gpuGreen, 1000.0F), false);
                                    break;
                                }
                                case 2131231235: {
                                    CameraActivity.gpuHeight = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    // GPU height does not use the primary height scale. 0.86 gives
                                    // 0, and 1.0 gives (0.14 * 1400) = 196.
                                    wheelViewHorizontal.setPosition(Math.round((CameraActivity.gpuHeight.floatValue() - 0.86F) * 1400.0F), false);
                                    break;
                                }
                                case 2131231238: {
                                    CameraActivity.gpuHighlights = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.gpuHighlights.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231241: {
                                    CameraActivity.gpuMiddles = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    // Middles use the centred scale: 0 gives 500, and -1.0 gives
                                    // 0.
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.gpuMiddles.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231244: {
                                    CameraActivity.gpuRed = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.gpuRed, 1000.0F), false);
                                    break;
                                }
                                case 2131231247: {
                                    CameraActivity.gpuShadows = AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset);
                                    wheelViewHorizontal.setPosition(Math.round(CameraActivity.gpuShadows.floatValue() * 500.0F) + 500, false);
                                    break;
                                }
                                case 2131231251: {
                                    // The top limit is stored rounded to an int.
                                    CameraActivity.gpuTopLimit = Math.round(AppUtils.getPresetValue(n7, CameraActivity.currentGpuPreset));
                                    // The rounded value is used unscaled, as with the primary top
                                    // limit.
                                    wheelViewHorizontal.setPosition(CameraActivity.gpuTopLimit, false);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The GPU group reads no handler and has no try block. Any exception
                            // from the save call, or from the steps above, leaves run unhandled.
                            dialogOwner.saveGpuPresetValue(wheelViewHorizontal.getId());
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
                                    // Image wheels read the image preset.
                                    CameraActivity.imageBlue = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    // Every image wheel uses the 1000 scale, and none of their
                                    // fields is rounded to an int.
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageBlue, 1000.0F), false);
                                    break;
                                }
                                case 2131231340: {
                                    CameraActivity.imageContrast = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    // Image contrast uses the same linear scale as the other image
                                    // wheels. It does not use the two-piece contrastProgress that
                                    // the primary and GPU contrast wheels use.
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.imageContrast, 1000.0F), false);
                                    break;
                                }
                                case 2131231343: {
                                    CameraActivity.imageDesaturate = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageDesaturate, 1000.0F), false);
                                    break;
                                }
                                case 2131231346: {
                                    CameraActivity.imageGreen = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageGreen, 1000.0F), false);
                                    break;
                                }
                                case 2131231349: {
                                    CameraActivity.imageHighlights = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageHighlights, 1000.0F), false);
                                    break;
                                }
                                case 2131231352: {
                                    CameraActivity.imageRed = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageRed, 1000.0F), false);
                                    break;
                                }
                                case 2131231355: {
                                    CameraActivity.imageSaturation = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageSaturation, 1000.0F), false);
                                    break;
                                }
                                case 2131231358: {
                                    CameraActivity.imageShadows = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageShadows, 1000.0F), false);
                                    break;
                                }
                                case 2131231361: {
                                    CameraActivity.imageVibrance = AppUtils.getPresetValue(n32, CameraActivity.imagePresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.imageVibrance, 1000.0F), false);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The save call passes the id again, not a field value. The owner
                            // receives only which image wheel changed.
                            dialogOwner.saveImagePresetValue(wheelViewHorizontal.getId());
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
                                    // Noise wheels read the noise preset. As with the
                                    // primary fine amount, the fine wheel here uses 10000 and the
                                    // rest use 1000.
                                    CameraActivity.nrRadius = AppUtils.getPresetValue(n18, CameraActivity.nrPresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress(CameraActivity.nrRadius, 10000.0F), false);
                                    break;
                                }
                                case 2131231541: {
                                    // Strength uses the coarse 1000 scale, while the radius wheel
                                    // above uses 10000.
                                    CameraActivity.nrStrength = AppUtils.getPresetValue(n18, CameraActivity.nrPresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.nrStrength, 1000.0F), false);
                                    break;
                                }
                                case 2131231544: {
                                    CameraActivity.sharpenRadius = AppUtils.getPresetValue(n18, CameraActivity.nrPresetId);
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.sharpenRadius, 1000.0F), false);
                                    break;
                                }
                                case 2131231547: {
                                    CameraActivity.sharpenStrength = AppUtils.getPresetValue(n18, CameraActivity.nrPresetId);
                                    // Both sharpen wheels read nrPresetId as well, so changing
                                    // that selector changes all four wheels in this group
                                    // together.
                                    wheelViewHorizontal.setPosition(MathUtils.scaleToProgress((Float) CameraActivity.sharpenStrength, 1000.0F), false);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // As in the GPU and image groups, the save follows the field write and
                            // the wheel move, with no handler post in between.
                            dialogOwner.saveNrPresetValue(wheelViewHorizontal.getId());
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Both phases return nothing. A restore works only through its side effects on the
                // static fields, the wheel and the owner's save methods.
                return;
            }
        }
    }

    /** The contrast wheels' scale: 0.25..1.0 maps to 0..600 and each unit above 1.0 adds 200. */
    static int contrastProgress(Float contrast) {
        // Unboxing a null contrast throws NullPointerException, and the caller's restore stops
        // before its save call.
        float value = contrast.floatValue();
        // Both pieces give 600 at exactly 1.0, so the scale has no jump. For example, 0.5 gives
        // (0.5 - 0.25) * 800 = 200, 1.0 gives 600 and 2.0 gives 800. A value below 0.25 gives a
        // negative position, since nothing here clamps it.
        return Math.round(value > 1.0F ? (value - 1.0F) * 200.0F + 600.0F : (value - 0.25F) * 800.0F);
    }
}
