/*
 * Click handler for the conversion sheet. Action 0 only hides the sheet; any other action builds
 * one MediaSource per input and starts a ConvTask. The inputs are the host's source URI plus each
 * extra URI not already collected. In copy mode (copyOnly) each task gets only a target folder.
 * Otherwise each task gets an encoder config built from the settings and one VideoFormatSelection
 * shared by all inputs. The sheet is hidden before the task starts.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lv.brivirio.rawplayer.ConvService;

public final class ConvertClickListener implements android.view.View.OnClickListener {
   public final byte action;
   public final ConvSheet session;

   public ConvertClickListener(ConvSheet session, byte action) {
      this.action = action;
      this.session = session;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            this.session.hide();
            break;
         default:
            ConvSheet sheet = this.session;
            Context context = sheet.activity;
            SheetHost host = sheet.host;
            // Nothing happens without settings or a source URI, nor when encoding is requested
            // while the sheet is still probing.
            if (sheet.s != null && host.getSourceUri() != null) {
               boolean copyOnly = "".equals(sheet.s.kind);
               if (copyOnly || !sheet.probing) {
                  ArrayList uris = new ArrayList();
                  ArrayList names = new ArrayList();
                  uris.add(host.getSourceUri());
                  names.add(host.getSourceName());
                  Uri[] extraUris = host.getExtraUris();
                  String[] extraNames = host.getExtraNames();
                  // Extras are deduplicated by equals against URIs already collected, and names
                  // stay index-aligned with uris; a missing or short name array gives null names.
                  // Example: extras [A, source, null, B] give uris [source, A, B].
                  if (extraUris != null) {
                     for (int i = 0; i < extraUris.length; ++i) {
                        Uri extra = extraUris[i];
                        if (extra != null && !uris.contains(extra)) {
                           uris.add(extraUris[i]);
                           names.add(extraNames != null && i < extraNames.length ? extraNames[i] : null);
                        }
                     }
                  }

                  ArrayList tasks = new ArrayList();
                  // One synchronized list is shared as altNames by every task built below.
                  List pendingUris = Collections.synchronizedList(new ArrayList());
                  VideoFormatSelection selection = null;
                  if (!copyOnly) {
                     // The selection exists only when encoding, and only encoding paths below read
                     // it.
                     selection = new VideoFormatSelection(sheet);
                  }

                  for (int i = 0; i < uris.size(); ++i) {
                     MediaSource task = new MediaSource();
                     task.uri = (Uri)uris.get(i);
                     task.name = (String)names.get(i);
                     task.altNames = pendingUris;
                     if (!copyOnly) {
                        // Each input gets its own config from the settings; the codec index
                        // becomes the profile and the codec name maps to a MIME type, with unknown
                        // names giving null.
                        EncodeOptions config = sheet.s.toEncoderConfig();
                        int mimePrefix = selection.codecIndex;
                        String targetHeight = selection.resolvedSize;
                        String codecName = selection.requestedCodec;
                        config.profile = mimePrefix;
                        String mimeType;
                        switch (codecName) {
                           case "apv":
                              mimeType = "video/apv";
                              break;
                           case "av1":
                              mimeType = "video/av01";
                              break;
                           case "avc":
                              mimeType = "video/avc";
                              break;
                           case "hevc":
                              mimeType = "video/hevc";
                              break;
                           default:
                              mimeType = null;
                        }

                        config.bitrateDialog = mimeType;
                        // crop is 2 for "1080", 1 for the other matched size value, and 0 for any
                        // other size.
                        config.crop = "".equals(targetHeight) ? 1 : "1080".equals(targetHeight) ? 2 : 0;
                        // A negative index from Settings.indexOf is clamped to 0 by Math.max, so
                        // an unknown codec uses the first bitrate entry.
                        config.bitrateFactor = sheet.s.bitrates[Math.max(0, Settings.indexOf(codecName, Settings.CODECS))];
                        host.applyEncoderConfig(config);
                        // outName is set after the host has adjusted the config, so the input's
                        // name is what the config finally carries.
                        config.outName = task.name;
                        task.selected = false;
                        task.meta = config;
                        task.type = sheet.s.container;
                     } else {
                        // Copy tasks target the tree URI only when the destination is "tree", a
                        // tree URI is stored and the sheet has tree access; otherwise videoUri is
                        // null.
                        task.selected = true;
                        Uri treeUri = null;
                        if ("tree".equals(sheet.s.dest) && sheet.s.treeUri != null && sheet.treeGranted) {
                           treeUri = sheet.s.treeUri;
                        }

                        task.videoUri = treeUri;
                     }

                     tasks.add(task);
                  }

                  Uri outputUri;
                  String outputName;
                  if (!copyOnly) {
                     // Only encoding jobs pass the host's output URI and name to ConvTask; copy
                     // jobs pass null for both.
                     EncodeOptions first = ((MediaSource)tasks.get(0)).meta;
                     outputUri = host.getOutputUri();
                     outputName = host.getOutputName();
                     if (tasks.size() > 1) {
                        tasks.size();
                     }

                     String formatLabel = selection.codecName;
                     String height = selection.resolvedSize;
                     Objects.toString(selection.sizeDims.optJSONArray(height));
                     int bitrate = first.bitrateFactor;
                     (bitrate > 0 ? Integer.valueOf(bitrate)
                             : "\u043f\u043e \u0443\u043c\u043e\u043b\u0447\u0430\u043d\u0438\u044e").toString();
                     String algo = sheet.s.algo;
                     if (first.resize) {
                        Math.round(first.width);
                        Math.round(first.height);
                     }

                     String dest = sheet.s.dest;
                  } else {
                     if (tasks.size() > 1) {
                        tasks.size();
                     }

                     Objects.toString(((MediaSource)tasks.get(0)).videoUri != null
                             ? ((MediaSource)tasks.get(0)).videoUri : "Download");
                     outputUri = null;
                     outputName = null;
                  }

                  // The sheet is hidden before the task is created and started.
                  sheet.hide();
                  Context appContext = context.getApplicationContext();
                  ConvTask convTask = new ConvTask(sheet, tasks, outputUri, appContext, outputName, (byte)0);
                  int channelId = ConvService.channelId;
                  // On Android 13+ the notification permission is asked once before the conversion starts
                  if (Build.VERSION.SDK_INT >= 33
                          && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0
                          ? !context.getApplicationContext().getSharedPreferences("rp_settings", 0)
                          .getBoolean("rp_conv_notif_asked", false) : false) {
                     // The task goes to the host only while the permission is missing and the
                     // asked flag in the stored settings is still false; in all other cases it
                     // runs at once, with or without the permission.
                     host.requestNotificationPermission(convTask);
                  } else {
                     convTask.run();
                  }
               }
            }
      }
   }
}
