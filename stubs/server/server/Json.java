// Stands in for the app's backend: the small JSON writer of the backend replacement (plain Java, so it
// works with and without Robolectric). Replies keep the original backend's key order and spelling.
package server;

import java.util.List;

final class Json {

    /** Pre-built JSON text, written as it is. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    static Raw raw(String text) {
        return new Raw(text);
    }

    static String value(Object v) {
        if (v == null) {
            return "\"\"";
        }
        if (v instanceof Raw) {
            return ((Raw) v).text;
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        return quote(v.toString());
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }

    /** obj("Id", 1, "Name", "x") gives {"Id":1,"Name":"x"}. */
    static Raw obj(Object... keysAndValues) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) {
                b.append(',');
            }
            b.append(quote((String) keysAndValues[i])).append(':').append(value(keysAndValues[i + 1]));
        }
        return raw(b.append('}').toString());
    }

    static Raw arr(List<Raw> items) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            b.append(i > 0 ? "," : "").append(items.get(i).text);
        }
        return raw(b.append(']').toString());
    }

    /** The envelope every caller parses: Code, State and List in this order, no spaces. */
    static String reply(int code, String state, Object list) {
        return "{\"Code\":" + code + ",\"State\":" + quote(state) + ",\"List\":"
                + (list == null ? "null" : value(list)) + "}";
    }
}
