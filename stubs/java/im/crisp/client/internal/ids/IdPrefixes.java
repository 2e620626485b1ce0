// Stand-in for the Crisp chat SDK's ID prefixes: the first part of the unique IDs that
// CrispUtils.buildUniqueId makes.
package im.crisp.client.internal.ids;

import androidx.annotation.NonNull;

public final class IdPrefixes {

    private IdPrefixes() {
    }

    public enum UniqueIdSource {
        MESSAGE("message"),
        UPLOAD("upload");

        private final String value;

        UniqueIdSource(String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }
}
