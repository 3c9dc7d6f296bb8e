package app.game.state;

import java.util.UUID;

public final class IdGenerator {
    /**
     * Returns a UUID without its hyphens, so 36 characters become 32 hex digits.
     */
    public static final String randomId() {
        String uuid = UUID.randomUUID().toString();
        // Split on "-" and join the parts with no separator
        StringBuilder builder = new StringBuilder();
        for (String part : uuid.split("-")) {
            builder.append(part);
        }
        return builder.toString();
    }
}
