/*
 * Saves one captured frame as a JPEG through the owning CameraActivity, then reopens the saved
 * file to stamp it with EXIF tags. The run method first gets a destination: either a content URI,
 * written through the ContentResolver, or a plain file path taken from the inserted entry. It then
 * either writes the bytes in data unchanged (raw) or repacks them as tightly packed ARGB_8888 rows
 * and compresses them into a Bitmap. The finally block closes the streams before reopening the
 * file for orientation, size and optional GPS tags, so these steps must stay in this order.
 * Results go to the user as toasts, and exceptions go to reportException.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class SaveImageTask implements Runnable {
    public final CameraActivity camera;
    /**
     * When true, data is written to the file byte for byte; when false, data is read as rows of
     * 4-byte pixels.
     */
    public final boolean raw;
    /**
     * Read from its current position in raw mode; in pixel mode its position is moved row by row,
     * so the buffer is left consumed.
     */
    public final ByteBuffer data;
    /**
     * Byte distance between the starts of consecutive rows in data, which may be larger than
     * pixelStride times width.
     */
    public final int rowStride;
    public final int pixelStride;
    public final int width;
    public final int height;

    public SaveImageTask(CameraActivity camera, boolean raw, ByteBuffer data, int rowStride, int pixelStride, int width, int height) {
        this.camera = camera;
        this.raw = raw;
        this.data = data;
        this.rowStride = rowStride;
        this.pixelStride = pixelStride;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        String filePath = null;
        Uri fileUri = null;
        ParcelFileDescriptor imageFileDescriptor = null;
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        // Both branches insert an entry into the image collection; without MediaStore or scoped
        // storage, the entry's path is used as a file path and the URI is cleared, so later steps
        // take the file-path route.
        if (camera.useMediaStore) {
            fileUri = camera.insertMediaUri(camera.context, CameraActivity.imageCollection, camera.generateFileName(), "jpg", 0);
            if (fileUri == null) {
                camera.showToast(0, "Creating JPG file exception (0)");
                return;
            }
        } else {
            fileUri = camera.insertMediaUriInDirectory(camera.context, CameraActivity.imageCollection, Environment.DIRECTORY_DCIM, camera.generateFileName(), "jpg", 0);
            if (fileUri != null) {
                if (!camera.scopedStorage) {
                    filePath = fileUri.getPath();
                    fileUri = null;
                }
            } else {
                camera.showToast(0, "Creating JPG file exception (1)");
                return;
            }
        }

        // At most one stream is opened here: a ContentResolver stream for URIs,
        // Files.newOutputStream on API 26 and above, or FileOutputStream below it.
        if (camera.useMediaStore || camera.scopedStorage) {
            if (fileUri != null) {
                ContentResolver contentResolver = camera.context.getContentResolver();
                try {
                    outputStream = contentResolver.openOutputStream(fileUri);
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                    // Removes the entry just inserted, so a failed open does not leave an empty
                    // image behind.
                    contentResolver.delete(fileUri, null, null);
                    camera.showToast(0, "Error while saving JPG");
                    return;
                }
            }
        } else if (filePath != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    outputStream = Files.newOutputStream(new File(filePath).toPath());
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                    camera.showToast(0, "Error while saving JPG");
                    return;
                }
            } else {
                try {
                    fileOutputStream = new FileOutputStream(filePath);
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                    camera.showToast(0, "Error while saving JPG");
                    return;
                }
            }
        } else {
            // Reached only when no URI route applies and getPath returned null.
            camera.showToast(0, "Error while saving JPG");
            return;
        }

        Bitmap bitmap = null;
        ByteBuffer converted = null;
        try {
            if (raw) {
                byte[] jpeg = new byte[data.remaining()];
                data.get(jpeg);

                // fileOutputStream is only ever set below API 26, so at most one of these writes
                // can match.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (outputStream != null)) {
                    outputStream.write(jpeg);
                } else if (fileOutputStream != null) {
                    fileOutputStream.write(jpeg);
                }
            } else {
                // Example: width 1000 and pixelStride 4 give 4000 pixel bytes per row; a rowStride
                // of 4096 leaves 96 padding bytes, so hasPadding is true and capacity is 4000
                // times height.
                int pixelRowBytes = pixelStride * width;
                int rawRowBytes = rowStride;
                boolean hasPadding = (rawRowBytes - pixelRowBytes) > 0;
                int convertedCapacity = (hasPadding ? pixelRowBytes : rawRowBytes) * height;
                converted = ByteBuffer.allocateDirect(convertedCapacity);
                converted.rewind();

                // Without padding, the whole remaining buffer is copied at once; put throws
                // BufferOverflowException if data holds more than the capacity, and the catch
                // below handles it.
                if (!hasPadding) {
                    converted.put(data);
                } else {
                    // Copy row by row, dropping the padding at the end of each row
                    byte[] pixelRow = new byte[pixelRowBytes];
                    // Row offsets are checked against capacity, so a final row shorter than
                    // rowStride is read only as far as the buffer goes.
                    int rawCapacity = data.capacity();
                    for (int row = 0; row < height; row++) {
                        int rowStart = row * rawRowBytes;
                        int availableBytes = Math.min(pixelRowBytes, rawCapacity - rowStart);
                        // Clamps to zero when rowStart lies past the buffer's end, which turns
                        // that row into all zeros.
                        availableBytes = Math.max(0, availableBytes);

                        if (availableBytes > 0) {
                            data.position(rowStart);
                            data.get(pixelRow, 0, availableBytes);
                        }
                        if (availableBytes < pixelRowBytes) {
                            // pixelRow is reused for every row, so without this fill a short row
                            // would keep the tail of the previous row.
                            Arrays.fill(pixelRow, availableBytes, pixelRowBytes, (byte) 0);
                        }
                        converted.put(pixelRow, 0, pixelRowBytes);
                    }
                }

                // After the puts, the position sits at the end; copyPixelsFromBuffer reads from
                // the position, so it must be reset to zero.
                converted.rewind();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // ARGB_8888 needs 4 bytes per pixel, width times height times 4 in total, so a
                // pixelStride other than 4 gives a buffer of the wrong size.
                bitmap.copyPixelsFromBuffer(converted);

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (outputStream != null)) {
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else if (fileOutputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                // Frees the bitmap's pixel memory now instead of waiting for garbage collection.
                bitmap.recycle();
            }
            camera.showToast(0, "JPG was saved successfully");
        } catch (Exception e) {
            camera.showToast(0, "Error while saving JPG");
            camera.reportException(e, new Pair[0]);
            e.printStackTrace();
        } finally {
            // The streams are closed before the EXIF step so all bytes reach the file before it is
            // reopened and rewritten.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }

            // This runs in finally, so the tagging is tried even after a failed write, whenever a
            // URI or path exists.
            ExifReader exifReader = null;
            if (camera.useMediaStore || camera.scopedStorage) {
                if (fileUri != null) {
                    ContentResolver contentResolver = camera.context.getContentResolver();
                    try {
                        // The mode "rw" is needed because saveAttributes writes the tags back into
                        // the same file.
                        imageFileDescriptor = contentResolver.openFileDescriptor(fileUri, "rw");
                        if (imageFileDescriptor != null) {
                            FileDescriptor fileDescriptor = imageFileDescriptor.getFileDescriptor();
                            exifReader = new ExifReader(fileDescriptor);
                        }
                    } catch (Exception e) {
                        camera.reportException(e, new Pair[0]);
                        e.printStackTrace();
                    }
                }
            } else if (filePath != null) {
                try {
                    exifReader = new ExifReader(filePath);
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }

            if (exifReader != null) {
                try {
                    // Maps degrees to EXIF orientation codes: 90 gives 6, 180 gives 3, 270 gives
                    // 8, and any other value, 0 included, keeps 1 (normal).
                    int rotation = camera.getOrientation(false);
                    String orientationValue = "1";
                    switch (rotation) {
                        case 90:
                            orientationValue = "6";
                            break;
                        case 180:
                            orientationValue = "3";
                            break;
                        case 270:
                            orientationValue = "8";
                            break;
                    }
                    exifReader.setAttribute("Orientation", orientationValue);
                    exifReader.setAttribute("ImageWidth", String.valueOf(width));
                    exifReader.setAttribute("ImageLength", String.valueOf(height));

                    // Location tags are added only with the required permissions; refreshLocation
                    // runs first so that lastLocation can be updated before it is read.
                    if (CameraActivity.isLocationSupported() && camera.settings.hasPermissions(CameraActivity.requiredPermissions)) {
                        camera.settings.refreshLocation();
                        if (camera.lastLocation != null) {
                            exifReader.setAttribute("GPSLatitude", DisplayUtils.toGpsCoordinate(camera.lastLocation.getLatitude()));
                            // toGpsCoordinate receives the signed value, and an exact 0 counts as
                            // south (and as west for longitude below).
                            exifReader.setAttribute("GPSLatitudeRef", (camera.lastLocation.getLatitude() > 0) ? "N" : "S");
                            exifReader.setAttribute("GPSLongitude", DisplayUtils.toGpsCoordinate(camera.lastLocation.getLongitude()));
                            exifReader.setAttribute("GPSLongitudeRef", (camera.lastLocation.getLongitude() > 0) ? "E" : "W");
                            if (camera.lastLocation.hasAltitude()) {
                                // Altitude is rounded to whole metres and written as the rational
                                // n/1; ref 0 is the EXIF code for above sea level.
                                exifReader.setAttribute("GPSAltitude", String.valueOf(Math.round(camera.lastLocation.getAltitude())) + "/1");
                                exifReader.setAttribute("GPSAltitudeRef", "0");
                            }
                            if (camera.lastLocation.getTime() != 0) {
                                // Only the time of day is kept, formatted in the device's default
                                // time zone.
                                String timestamp = new SimpleDateFormat("HH:mm:ss").format(camera.lastLocation.getTime());
                                exifReader.setAttribute("GPSTimeStamp", timestamp);
                            }
                        }
                    }

                    // No tag is stored before this single call, so an exception earlier in the
                    // block discards all of them.
                    exifReader.saveAttributes();
                } catch (Exception e) {
                    camera.reportException(e, new Pair[0]);
                    e.printStackTrace();
                }
            }

            // Closed last because the ExifReader worked through this descriptor.
            if (imageFileDescriptor != null) {
                try {
                    imageFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
