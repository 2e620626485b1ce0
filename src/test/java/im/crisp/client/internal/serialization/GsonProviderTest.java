/*
 * Checks how GsonProvider's Gson instances write and read chat messages, message events and the
 * settings event. Raw operator payloads come from the message() template and sent messages from
 * textMessage(). Each test runs them through toJson and fromJson and checks four things: the shape
 * of content for each type, that malformed input comes back as null rather than throwing, which
 * Gson variant keeps transient display fields, and when settings fall back to
 * SettingsDefaults.DEFAULT. The updated-event test first saves messages in the ChatDatabase
 * singleton, because an update payload carries only a fingerprint and content.
 */
package im.crisp.client.internal.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.MessageData.Kind.MessageFile;
import im.crisp.client.internal.data.MessageUser;
import im.crisp.client.internal.data.SettingsDefaults;
import im.crisp.client.internal.events.MessageReceivedEvent;
import im.crisp.client.internal.events.MessageUpdatedEvent;
import im.crisp.client.internal.messages.OperatorMessage;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.store.ChatDatabase;

import java.net.URL;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonProviderTest {

    /**
     * Author object placed under "user" in every payload that message() builds.
     */
    private static final String USER = "{\"user_id\":\"u1\",\"nickname\":\"Ann\",\"avatar\":\"https://img.test/a.png\"}";

    /**
     * Content is pasted in verbatim, so callers pass a JSON literal: "\"hi\"" for a string,
     * "{...}" for an object. The payload always ends with the user object's brace followed by the
     * outer one, so replacing "}}" with "},\"key\":v}" appends a top-level key after "user", as
     * the edited, removed and transient-field checks do.
     */
    private static String message(long fingerprint, String type, String content) {
        return "{\"fingerprint\":" + fingerprint + ",\"from\":\"operator\",\"origin\":\"urn:crisp.im:slack:0\","
                + "\"timestamp\":1700000000000,\"type\":\"" + type + "\",\"content\":" + content
                + ",\"user\":" + USER + "}";
    }

    /**
     * Builds a sent text message with delivering set and a sendTimestamp of 1700000005000, which
     * is five seconds after its timestamp of 1700000000000. A read that falls back to the message
     * timestamp therefore shows up as a different date.
     */
    private static ChatMessage textMessage(long fingerprint, String text) {
        ChatMessage message = new ChatMessage(new TextContent(text), fingerprint, ChatMessage.MessageSender.USER, true,
                ChatMessage.MessageOrigin.CHAT, null, new Date(1700000000000L), ChatMessage.MessageType.TEXT, true,
                new MessageUser("u1", "Ann", null), true);
        message.setDelivering(true);
        message.setSendTimestamp(new Date(1700000005000L));
        return message;
    }

    @Test
    public void chatMessageRoundTripsWithTextAsBareString() {
        ChatMessage sent = textMessage(11L, "hello");

        // The plain Gson writes TEXT content as a bare JSON string such as "hello", not as an
        // object.
        String json = GsonProvider.getGson().toJson(sent);
        JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("hello", tree.getAsJsonPrimitive("content").getAsString());
        // Transient display state stays out of the plain instance's JSON.
        assertFalse(tree.has("delivering"));

        // Reading the JSON back has to turn that bare string into TextContent again and keep the
        // fingerprint, origin and timestamp.
        ChatMessage read = GsonProvider.getGson().fromJson(json, ChatMessage.class);
        assertEquals("hello", ((TextContent) read.getContent()).getText());
        assertEquals(11L, read.getFingerprint());
        assertEquals(ChatMessage.MessageOrigin.CHAT, read.getOrigin());
        assertEquals(sent.getTimestamp(), read.getTimestamp());
        assertTrue(read.isMine() && read.isRead() && read.isEdited());
        // The payload's "edited" key marks an edited message; "removed" does not.
        assertTrue(GsonProvider.getGson().fromJson(message(13L, "text", "\"hi\"")
                .replace("}}", "},\"edited\":true}"), ChatMessage.class).isEdited());
        // A payload with "removed":true still reads as not edited, so only the "edited" key sets
        // that flag.
        assertFalse(GsonProvider.getGson().fromJson(message(14L, "text", "\"hi\"")
                .replace("}}", "},\"removed\":true}"), ChatMessage.class).isEdited());
        assertEquals("Ann", read.getUser().getNickname());
        // Without sendTimestamp it falls back to the message timestamp.
        assertEquals(read.getTimestamp(), read.getSendTimestamp());
        // delivering reads as false because the plain Gson never wrote it.
        assertFalse(read.isDelivering());

        // getGsonWithTransient writes and reads the transient fields, so delivering stays true and
        // the sendTimestamp stays five seconds after the timestamp instead of falling back.
        ChatMessage kept = GsonProvider.getGsonWithTransient().fromJson(
                GsonProvider.getGsonWithTransient().toJson(sent), ChatMessage.class);
        assertTrue(kept.isDelivering());
        assertEquals(new Date(1700000005000L), kept.getSendTimestamp());

        // The pretty variant indents its output with newlines but still leaves out transient
        // fields such as delivering.
        String pretty = GsonProvider.getPrettyGson().toJson(sent);
        assertTrue(pretty.contains("\n"));
        assertFalse(pretty.contains("delivering"));
    }

    @Test
    public void nonTextContentIsReadAsItsMappedClass() {
        Gson gson = GsonProvider.getGson();
        // For type "file" the content object is read into MessageFile, with the url string parsed
        // into a URL.
        ChatMessage read = gson.fromJson(message(12L, "file",
                "{\"name\":\"a.pdf\",\"url\":\"https://files.test/a.pdf\",\"type\":\"application/pdf\"}"), ChatMessage.class);

        MessageFile file = (MessageFile) read.getContent();
        assertEquals("a.pdf", file.getName());
        assertEquals("https://files.test/a.pdf", file.getUrl().toString());
        // The origin keeps the full urn string from the payload, which getValue returns.
        assertEquals("urn:crisp.im:slack:0", read.getOrigin().getValue());

        // A second write and read keeps the file's MIME type, so non-text content round-trips as
        // an object.
        ChatMessage again = gson.fromJson(gson.toJson(read), ChatMessage.class);
        assertEquals("application/pdf", ((MessageFile) again.getContent()).getType());
    }

    @Test
    public void malformedOrUnsupportedMessagesAreDropped() {
        // Each rejected payload yields null from fromJson rather than an exception or a message
        // with no content.
        Gson gson = GsonProvider.getGson();
        // Unknown type.
        assertNull(gson.fromJson(message(1L, "note", "\"hi\""), ChatMessage.class));
        // TEXT content that is not a string.
        assertNull(gson.fromJson(message(2L, "text", "{\"text\":\"hi\"}"), ChatMessage.class));
        // Non-TEXT content that is not an object.
        assertNull(gson.fromJson(message(3L, "file", "\"a.pdf\""), ChatMessage.class));
        // A content object its adapter rejects.
        assertNull(gson.fromJson(message(4L, "file", "{\"name\":\"a.pdf\"}"), ChatMessage.class));
        // A bad transient field keeps the message, with none of those fields applied.
        ChatMessage kept = gson.fromJson(message(5L, "text", "\"hi\"")
                .replace("}}", "},\"delivering\":true,\"sendTimestamp\":\"soon\"}"), ChatMessage.class);
        // "soon" cannot be read as a date, so the transient fields are dropped as a group:
        // delivering stays false even though the payload sets it true, while the content is still
        // read.
        assertFalse(kept.isDelivering());
        assertEquals("hi", ((TextContent) kept.getContent()).getText());
    }

    @Test
    public void receivedEventParsesMessagePayload() {
        // MessageReceivedEvent reads the same payload shape as ChatMessage, including the
        // bare-string text content.
        MessageReceivedEvent event = GsonProvider.getGson().fromJson(message(21L, "text", "\"welcome\""), MessageReceivedEvent.class);
        assertEquals(21L, event.getFingerprint());
        assertEquals(ChatMessage.MessageType.TEXT, event.getType());
        assertEquals("welcome", ((TextContent) event.getContent()).getText());

        // An unsupported type, here "audio", makes the whole event null.
        assertNull(GsonProvider.getGson().fromJson(message(22L, "audio", "\"x\""), MessageReceivedEvent.class));
    }

    @Test
    public void updatedEventTakesTheStoredMessageType() throws Exception {
        // Stores a TEXT message under fingerprint 31 and a FILE message under 32. The update
        // payloads below have no type, so each one reads its content according to the message
        // stored with the same fingerprint.
        ChatDatabase.getInstance().saveMessage(textMessage(31L, "old"));
        ChatDatabase.getInstance().saveMessage(new ChatMessage(
                new MessageFile("a", new URL("https://files.test/a"), null), 32L, ChatMessage.MessageSender.USER,
                true, ChatMessage.MessageOrigin.CHAT, null, new Date(), ChatMessage.MessageType.FILE, false, null, false));
        Gson gson = GsonProvider.getGson();

        // Fingerprint 31 is stored as TEXT, so the bare string "new" becomes TextContent.
        MessageUpdatedEvent text = gson.fromJson("{\"fingerprint\":31,\"content\":\"new\"}", MessageUpdatedEvent.class);
        assertEquals(31L, text.getFingerprint());
        assertEquals("new", ((TextContent) text.getContent()).getText());

        // Fingerprint 32 is stored as FILE, so an object holding only a url is enough to build a
        // MessageFile.
        MessageUpdatedEvent file = gson.fromJson("{\"fingerprint\":32,\"content\":{\"url\":\"https://files.test/b\"}}", MessageUpdatedEvent.class);
        assertEquals("https://files.test/b", ((MessageFile) file.getContent()).getUrl().toString());

        // Content of the wrong shape for the stored type, and an unknown message.
        assertNull(gson.fromJson("{\"fingerprint\":32,\"content\":\"b\"}", MessageUpdatedEvent.class));
        // Fingerprint 39 matches no stored message, so the update is null even though its text
        // content is well formed.
        assertNull(gson.fromJson("{\"fingerprint\":39,\"content\":\"new\"}", MessageUpdatedEvent.class));
    }

    @Test
    public void operatorMessageWritesTextAsBareString() {
        OperatorMessage message = new OperatorMessage(new TextContent("hi there"), 41L, ChatMessage.MessageOrigin.EMAIL,
                new Date(1000L), ChatMessage.MessageType.TEXT, new MessageUser("op", "Bob", null));

        // OperatorMessage follows the same rule: text content is written as a bare string, and the
        // EMAIL origin is written as "email".
        JsonObject tree = JsonParser.parseString(GsonProvider.getGson().toJson(message)).getAsJsonObject();
        assertEquals("hi there", tree.get("content").getAsString());
        assertEquals("email", tree.get("origin").getAsString());
    }

    @Test
    public void settingsEventFallsBackToDefaultsAndReadsCustomization() {
        Gson gson = GsonProvider.getGson();
        // An empty settings object resolves to the shared DEFAULT instance itself, as assertSame
        // shows. The customization plugin is found under its urn key in the plugins object, and
        // its settings stay readable as JSON.
        SettingsEvent empty = gson.fromJson("{\"settings\":{},\"plugins\":{\"urn:crisp.im:customization:0\":"
                + "{\"plugin_id\":\"p1\",\"settings\":{\"size\":\"large\"}}}}", SettingsEvent.class);
        assertSame(SettingsDefaults.DEFAULT, empty.settings);
        assertEquals("large", empty.getCustomizationPlugin().getSettings().get("size").getAsString());

        // A non-empty settings object is read as given. Plugins sent as an array yield no
        // customization plugin instead of failing the event.
        SettingsEvent given = gson.fromJson("{\"settings\":{\"color_theme\":\"red\"},\"plugins\":[]}", SettingsEvent.class);
        assertEquals("red", given.settings.getColorTheme());
        assertNull(given.getCustomizationPlugin());

        // Null settings also fall back to DEFAULT, and a plugin entry that is a number rather than
        // an object is ignored.
        SettingsEvent none = gson.fromJson("{\"settings\":null,\"plugins\":{\"urn:crisp.im:customization:0\":1}}", SettingsEvent.class);
        assertSame(SettingsDefaults.DEFAULT, none.settings);
        assertNull(none.getCustomizationPlugin());

        // With both keys missing, the event still parses, using the default settings and no
        // plugin.
        SettingsEvent bare = gson.fromJson("{}", SettingsEvent.class);
        assertSame(SettingsDefaults.DEFAULT, bare.settings);
        assertNull(bare.getCustomizationPlugin());
    }
}
