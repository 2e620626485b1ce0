/*
 * Builds the app's shared Gson instances from a single GsonBuilder that carries every custom
 * adapter and factory. The three instances differ only in modifier exclusion and pretty printing.
 * Static initializers run in textual order, and each excludeFieldsWithModifiers call on the shared
 * builder sets the exclusions used by the next create(). setPrettyPrinting is applied last, after
 * the other two instances exist, so only prettyGson indents its output. Reordering these fields
 * would change what the other instances produce.
 */
package im.crisp.client.internal.serialization;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageData.Kind.MessageAudio;
import im.crisp.client.internal.data.MessageData.Kind.MessageFile;
import im.crisp.client.internal.data.MessageData.Kind.MessagePicker;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.events.MessageReceivedEvent;
import im.crisp.client.internal.events.MessageStatusEvent;
import im.crisp.client.internal.events.MessageUpdatedEvent;

import java.lang.reflect.Modifier;
import java.util.Date;

public final class GsonProvider {

    /**
     * Adapters are registered once here, and all three Gson instances share them.
     */
    private static final GsonBuilder builder = new GsonBuilder()
            .registerTypeAdapter(ChatMessage.class, new ChatMessageDeserializer())
            .registerTypeAdapter(Date.class, new DateAdapter())
            .registerTypeAdapter(MessageFile.class, new FileAdapter())
            .registerTypeAdapter(MessageAudio.class, new AudioAdapter())
            .registerTypeAdapter(MessagePicker.class, new PickerAdapter())
            .registerTypeAdapter(MessageReceivedEvent.class, new MessageReceivedDeserializer())
            .registerTypeAdapter(MessageStatusEvent.class, new MessageStatusAdapter())
            .registerTypeAdapter(MessageUpdatedEvent.class, new MessageUpdatedDeserializer())
            .registerTypeAdapter(ChatMessage.MessageOrigin.class, new MessageOriginAdapter())
            .registerTypeAdapter(MessageUser.class, new ChatUserAdapter())
            .registerTypeAdapter(Uri.class, new UriAdapter())
            .registerTypeAdapterFactory(new OperatorMessageSerializer())
            .registerTypeAdapterFactory(new ChatMessageSerializer())
            .registerTypeAdapterFactory(new SettingsEventSerializer());

    /**
     * Default instance: skips static and transient fields.
     */
    private static final Gson gson = builder
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .create();

    /**
     * Excludes only static fields, so fields marked transient are also written and read.
     */
    private static final Gson gsonWithTransient = builder
            .excludeFieldsWithModifiers(Modifier.STATIC)
            .create();

    /**
     * Must stay the last one created. Pretty printing mutates the shared builder, and any create()
     * after this would also pretty-print.
     */
    private static final Gson prettyGson = builder
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .setPrettyPrinting()
            .create();

    @NonNull
    public static Gson getGson() {
        return gson;
    }

    @NonNull
    public static Gson getPrettyGson() {
        return prettyGson;
    }

    @NonNull
    public static Gson getGsonWithTransient() {
        return gsonWithTransient;
    }

}
