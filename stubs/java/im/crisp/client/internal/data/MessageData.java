// Stand-in for the Crisp chat SDK's non-text message contents. The file, audio and picker kinds go
// through their Gson adapters (FileAdapter, AudioAdapter, PickerAdapter); fields and carousels are
// read and written as they are.
package im.crisp.client.internal.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.content.MessageContent;

import java.net.URL;
import java.util.List;

public final class MessageData {

    private MessageData() {
    }

    public static final class Kind {

        private Kind() {
        }

        /** A file or animation: its address, MIME type and shown name. */
        public static final class MessageFile extends MessageContent {
            private final String name;
            private final URL url;
            private final String type;

            public MessageFile(@Nullable String name, @NonNull URL url, @Nullable String type) {
                this.name = name;
                this.url = url;
                this.type = type;
            }

            @Nullable
            public String getName() {
                return name;
            }

            @NonNull
            public URL getUrl() {
                return url;
            }

            @Nullable
            public String getType() {
                return type;
            }
        }

        /** A voice message: its address, MIME type and length in seconds. */
        public static final class MessageAudio extends MessageContent {
            private final URL url;
            private final String type;
            private final int duration;

            public MessageAudio(@NonNull URL url, @Nullable String type, int duration) {
                this.url = url;
                this.type = type;
                this.duration = duration;
            }

            @NonNull
            public URL getUrl() {
                return url;
            }

            @Nullable
            public String getType() {
                return type;
            }

            public int getDuration() {
                return duration;
            }
        }

        /** A question with choices, of which the user picks one. */
        public static final class MessagePicker extends MessageContent {
            private final String id;
            private final String text;
            private final List<Choice> choices;

            public MessagePicker(@NonNull String id, @NonNull String text, @NonNull List<Choice> choices) {
                this.id = id;
                this.text = text;
                this.choices = choices;
            }

            @NonNull
            public String getId() {
                return id;
            }

            @NonNull
            public String getText() {
                return text;
            }

            @NonNull
            public List<Choice> getChoices() {
                return choices;
            }

            public static final class Choice {
                private final String value;
                private final String label;
                private final boolean selected;

                public Choice(@NonNull String value, @NonNull String label, boolean selected) {
                    this.value = value;
                    this.label = label;
                    this.selected = selected;
                }

                @NonNull
                public String getValue() {
                    return value;
                }

                @NonNull
                public String getLabel() {
                    return label;
                }

                public boolean isSelected() {
                    return selected;
                }
            }
        }

        /** A form field the user is asked to fill in. */
        public static final class MessageField extends MessageContent {
            private String id;
            private String text;
            private String explain;
            private String value;
        }

        /** A row of cards, each with a title, description and link buttons. */
        public static final class MessageCarousel extends MessageContent {
            private String text;
            private List<Target> targets;

            public static final class Target {
                private String title;
                private String description;
                private List<Action> actions;
            }

            public static final class Action {
                private String label;
                private String url;
            }
        }
    }
}
