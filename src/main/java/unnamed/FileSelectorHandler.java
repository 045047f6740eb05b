/*
 * Serves several unrelated roles through one class: the type field and the untyped delegate pick
 * the role, and each method casts the delegate to the type it expects. For file selection,
 * applyAcceptTypes and setInitialUri configure the picker intent, openFileChooser registers a
 * result listener and then starts the activity, and readFileDetails loads the chosen content.
 * onPingReceived turns push packets into statistics tasks when the device is sampled. onMethodCall
 * answers Scribe or spell-check channel calls, and saveReportTime persists timestamps through the
 * Context kept by the getInstance singleton.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.xiaomi.push.service.XMPushService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.FlowCollector;

public final class FileSelectorHandler implements ResultCallback, MessageSchemaFactory, ValueFlow, MethodCallHandler, PacketListener, ReportStatusStore, FileSelectionApi {

   /**
    * Lazily created by getInstance with a Context delegate; volatile so the double-checked locking
    * there publishes a handler whose delegate is already set.
    */
   public static volatile FileSelectorHandler instance;

   /**
    * Role selector set by each constructor; in this class only onMethodCall reads it, with 10
    * meaning Scribe and any other value meaning spell check.
    */
   public final int type;

   /**
    * Role object whose type depends on the constructor: Context, ActivityBinding, XMPushService,
    * MethodResult, ValueFlow, HandlerChannel, HashMap, AtomicBoolean, PendingIntent or
    * MessageChannel; each method casts it without checking.
    */
   public Object delegate;

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      // The delegate flow emits into a CollectorAdapter wrapped around the caller's collector
      // rather than into the collector directly.
      return ((ValueFlow)this.delegate).collect(new CollectorAdapter(collector, null, 0), continuation);
   }

   /**
    * Delegate must be a MethodResult here.
    */
   @Override
   public void onSuccess(Object value) {
      ((MethodResult)this.delegate).success(value);
   }

   /**
    * Failures are reported under the fixed code "sqlite_error", with the message and details
    * passed through.
    */
   @Override
   public void onError(String message, Object details) {
      ((MethodResult)this.delegate).error(details, "sqlite_error", message);
   }

   /**
    * Ping packets on channel 0 get a PingStatsTask that also records the network type; every other
    * packet, including a null envelope, gets a ConnectionStatsTask. Both paths do nothing unless
    * the device is sampled.
    */
   @Override
   public void onPingReceived(PacketEnvelope envelope) {
      XMPushService service = (XMPushService)this.delegate;
      if(envelope != null) {
         PushPacket packet = envelope.packet;
         if(packet.channelId == 0) {
            if("PING".equals(packet.command)) {
               if(!ConnectionQualityStatsHelper.isSampled(service)) {
                  return;
               }

               // Captured before scheduling, so the task records when the packet arrived rather
               // than when the task runs.
               long timestamp = System.currentTimeMillis();
               boolean connected = NetworkState.isConnected(service);
               int networkType = NetworkTypeTracker.getInstance(service).currentType();
               TaskScheduler scheduler = TaskScheduler.getInstance(service);
               scheduler.schedule(new PingStatsTask(service, timestamp, connected, networkType), 0);
               return;
            }
         }
      }

      // Reached for null envelopes, packets on other channels and non-ping commands.
      if(!ConnectionQualityStatsHelper.isSampled(service)) {
         return;
      }

      long timestamp = System.currentTimeMillis();
      boolean connected = NetworkState.isConnected(service);
      TaskScheduler scheduler = TaskScheduler.getInstance(service);
      scheduler.schedule(new ConnectionStatsTask(service, timestamp, connected, 0), 0);
   }

   @Override
   public CoroutineContext getContext() {
      return ((ValueFlow)this.delegate).getContext();
   }

/**
 * Shared source used by the type-based constructor when the descriptor-based source cannot be
 * loaded.
 */
public static final SimpleMessageInfoSource FALLBACK = new SimpleMessageInfoSource(1);

public static void applyAcceptTypes(Intent intent, FileTypeFilter filter) {
   HashSet types = new HashSet();
   types.addAll(filter.mimeTypes);
   List extensionTypes = filter.extensions;
   if(extensionTypes.isEmpty()) {
      extensionTypes = Collections.EMPTY_LIST;
   } else {
      MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
      HashSet resolvedTypes = new HashSet();
      Iterator iterator = extensionTypes.iterator();

      while(iterator.hasNext()) {
         String extension = (String)iterator.next();
         String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
         if(mimeType != null) {
            resolvedTypes.add(mimeType);
         } else {
            StringBuilder message = new StringBuilder("Extension not supported: ");
            message.append(extension);
            Log.w("FileSelectorApiImpl", message.toString());
         }
      }

      extensionTypes = new ArrayList(resolvedTypes);
   }

   types.addAll(extensionTypes);
   if(types.isEmpty()) {
      intent.setType("*/*");
   } else if(types.size() == 1) {
      intent.setType((String)types.iterator().next());
   } else {
      intent.setType("*/*");
      intent.putExtra("android.intent.extra.MIME_TYPES", (String[])types.toArray(new String[0]));
   }
}

/**
 * Returns null when no activity is bound, the provider gives no row or no size, the content cannot
 * be fully read, or the path lookup fails with an I/O or security error. An
 * IllegalArgumentException from the lookup still yields a SelectedFile, carrying a marker path and
 * an error.
 */
public SelectedFile readFileDetails(Uri uri) {
   ActivityBinding binding = (ActivityBinding)this.delegate;
   if(binding == null) {
      Log.d("FileSelectorApiImpl", "Activity is not available.");
      return null;
   }

   ContentResolver contentResolver = ((ActivityBindingImpl)binding).activity.getContentResolver();
   // The provider row supplies the display name and size; a null cursor or an empty result leaves
   // both null, and a null size makes the method return null.
   Cursor cursor = contentResolver.query(uri, null, null, null, null, null);
   Integer size;
   String name;
   if(cursor != null) {
      try {
         if(cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex("_display_name");
            name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            int sizeIndex = cursor.getColumnIndex("_size");
            if(!cursor.isNull(sizeIndex)) {
               size = cursor.getInt(sizeIndex);
            } else {
               size = null;
            }
         } else {
            size = null;
            name = null;
         }
      } catch (Throwable error) {
         try {
            cursor.close();
         } catch (Throwable closeError) {
            error.addSuppressed(closeError);
         }
         throw error;
      }
   } else {
      size = null;
      name = null;
   }

   // The normal path closes the cursor here, after both values have been extracted.
   if(cursor != null) {
      cursor.close();
   }

   if(size != null) {
      // The whole file is read into memory at the reported size; readFully throws EOFException if
      // the stream ends early, which is logged and gives null.
      byte[] bytes = new byte[size.intValue()];
      try (InputStream stream = contentResolver.openInputStream(uri)) {
         new DataInputStream(stream).readFully(bytes);
      } catch (IOException e) {
         Log.w("FileSelectorApiImpl", e.getMessage());
         return null;
      }

      FileSelectorError selectorError = null;
      String path;
      try {
         path = FileUtils.getPathFromUri(((ActivityBindingImpl)this.delegate).activity, uri);
         selectorError = null;
      } catch (IOException | SecurityException e) {
         path = null;
      } catch (IllegalArgumentException e) {
         // The file is still returned, with the "FILE_SELECTOR_EXCEPTION" path and an error whose
         // message is empty when the exception has none.
         String message = e.getMessage() == null ? "" : e.getMessage();
         FileSelectorErrorCode code = FileSelectorErrorCode.ILLEGAL_ARGUMENT_EXCEPTION;
         selectorError = new FileSelectorError(code, message);
         path = "FILE_SELECTOR_EXCEPTION";
      }

      if(path != null) {
         String mimeType = contentResolver.getType(uri);
         // The length comes from the provider-reported size, so it matches the byte array read
         // above.
         long length = size.intValue();
         return new SelectedFile(path, mimeType, name, length, bytes, selectorError);
      }
   }

   return null;
}

/**
 * The initial-folder extra is only set from API 26 on; on older versions, or with no directory,
 * the intent is left unchanged.
 */
public static void setInitialUri(String initialDirectory, Intent intent) {
   if(Build.VERSION.SDK_INT >= 26) {
      if(initialDirectory != null) {
         intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialDirectory));
      }
   }
}

/**
 * The second null test inside the lock stops two threads from each creating a handler. The handler
 * gets type 0 and keeps the given Context as its delegate, which saveReportTime later reads.
 */
public static FileSelectorHandler getInstance(Context context) {
   if (instance == null) {
      synchronized (FileSelectorHandler.class) {
         if (instance == null) {
            FileSelectorHandler handler = new FileSelectorHandler(0, false);
            handler.delegate = context;
            instance = handler;
         }
      }
   }
   return instance;
}

   @Override
   public void onMethodCall(MethodCall call, MethodResult result) {
      // Scribe action codes: 0 is the feature check, 1 starts handwriting, 2 is the handwriting
      // availability check, and -1 is unknown. It starts at 1, so the start case needs no
      // assignment.
      int action = 1;
      switch(this.type) {
      case 10: {
         ScribeHandler handler = (ScribeHandler)((HandlerChannel)this.delegate).handler;
         // With no handler attached, the call gets no result at all.
         if(handler != null) {
            String method = call.method;
            switch(method) {
            case "Scribe.isFeatureAvailable":
               action = 0;
               break;
            case "Scribe.startStylusHandwriting":
               break;
            case "Scribe.isStylusHandwritingAvailable":
               action = 2;
               break;
            default:
               action = -1;
               break;
            }

            switch(action) {
            case 0:
               try {
                  Boolean available = handler.isFeatureAvailable();
                  result.success(available);
                  break;
               } catch (IllegalStateException e) {
                  String message = e.getMessage();
                  result.error(null, "error", message);
                  break;
               }
            case 1:
               // Starting stylus handwriting needs API 33 and the availability check needs API 34;
               // older versions get an error instead of reaching the handler.
               if(Build.VERSION.SDK_INT < 33) {
                  result.error(null, "error", "Requires API level 33 or higher.");
                  break;
               }

               try {
                  handler.startStylusHandwriting();
                  result.success(null);
                  break;
               } catch (IllegalStateException e) {
                  String message = e.getMessage();
                  result.error(null, "error", message);
                  break;
               }
            case 2:
               if(Build.VERSION.SDK_INT < 34) {
                  result.error(null, "error", "Requires API level 34 or higher.");
                  break;
               }

               try {
                  Boolean available = handler.isStylusHandwritingAvailable();
                  result.success(available);
                  break;
               } catch (IllegalStateException e) {
                  String message = e.getMessage();
                  result.error(null, "error", message);
                  break;
               }
            default:
               result.notImplemented();
               break;
            }
         }

         return;
      }
      // Every type other than 10 serves the spell-check channel, which answers only
      // SpellCheck.initiateSpellCheck.
      default: {
         HandlerChannel channel = (HandlerChannel)this.delegate;
         if(channel.handler != null) {
            String method = call.method;
            Object arguments = call.arguments;
            if(!method.equals("SpellCheck.initiateSpellCheck")) {
               result.notImplemented();
            } else {
               try {
                  // Arguments arrive as a list of locale then text; the result is passed to the
                  // handler, so the reply comes from there.
                  ArrayList list = (ArrayList)arguments;
                  String locale = (String)list.get(0);
                  String text = (String)list.get(1);
                  ((SpellCheckHandler)channel.handler).initiateSpellCheck(locale, text, result);
               } catch (IllegalStateException e) {
                  String message = e.getMessage();
                  result.error(null, "error", message);
               }
            }
         }

         return;
      }
      }
   }

/**
 * Synchronized so saves through this instance run one at a time; commit writes synchronously. The
 * delegate must be a Context, as getInstance sets it.
 */
public synchronized void saveReportTime(String key, long time) {
   // The delegate is the context.
   Context context = (Context) this.delegate;

   // Multi-process mode makes the stored times visible to other processes using the same
   // preferences file.
   SharedPreferences preferences = context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS);
   SharedPreferences.Editor editor = preferences.edit();
   editor.putLong(key, time);
   editor.commit();
}


/**
 * The listener is registered before the activity starts so the result for requestCode can reach
 * the callback; without a bound activity the method throws instead.
 */
public void openFileChooser(Intent intent, int requestCode, FileChooserCallback callback) throws Exception {
   ActivityBinding binding = (ActivityBinding)this.delegate;
   if(binding != null) {
      ActivityResultListener listener = new ActivityResultListener(this, requestCode, callback);
      ((ActivityBindingImpl)binding).addResultListener(listener);
      ((ActivityBindingImpl)this.delegate).activity.startActivityForResult(intent, requestCode);
   } else {
      throw new Exception("No activity is available.");
   }
}

/**
 * Type 8 gets an empty HashMap. Every other type gets a composite that holds the default source
 * first and the descriptor-based source, or FALLBACK, second.
 */
public FileSelectorHandler(int type) {
   this.type = type;
   switch(type) {
   case 8:
      this.delegate = new HashMap();
      return;
   default:
      SchemaRuntime runtime = SchemaRuntime.INSTANCE;
      MessageInfoSource descriptorSource;
      // Use the descriptor-based factory when it is on the classpath, else the fallback.
      try {
         // Loaded by reflection so the class need not be present; any failure, such as a missing
         // class, selects FALLBACK.
         descriptorSource = (MessageInfoSource)Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
               .getDeclaredMethod("getInstance", null).invoke(null, null);
      } catch (Exception e) {
         descriptorSource = FALLBACK;
      }
      MessageInfoSource[] sources = {SimpleMessageInfoSource.DEFAULT, descriptorSource};
      CompositeMessageInfoSource composite = new CompositeMessageInfoSource();
      composite.sources = sources;
      this.delegate = composite;
      return;
   }
}

public FileSelectorHandler(int type, Object delegate) {
   this.type = type;
   this.delegate = delegate;
}

/**
 * Leaves the delegate null; getInstance assigns it after construction.
 */
public FileSelectorHandler(int type, boolean unused) {
   this.type = type;
}

/**
 * Type 2 holds a mutable boolean flag.
 */
public FileSelectorHandler(boolean value) {
   super();
   this.type = 2;
   this.delegate = new AtomicBoolean(value);
}

/**
 * Type 13 keeps only the PendingIntent; the Intent argument is not stored.
 */
public FileSelectorHandler(PendingIntent pendingIntent, Intent intent) {
   this.type = 13;
   this.delegate = pendingIntent;
}

/**
 * Type 6 wraps a JSON-coded message channel named "flutter/keyevent" on the given messenger.
 */
public FileSelectorHandler(BinaryMessenger messenger) {
   super();
   this.type = 6;
   this.delegate = new MessageChannel(messenger, "flutter/keyevent", JsonCodec.INSTANCE, null);
}
}
