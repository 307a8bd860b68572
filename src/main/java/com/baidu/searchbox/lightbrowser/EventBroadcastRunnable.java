/*
 * Fires a named page event with a data string. It builds a call to _Box_.event.broadcast.fire and
 * hands it to the JavaScript interface's loadJavaScript. Both values are escaped so that each
 * stays inside its single-quoted JavaScript string literal.
 */
package com.baidu.searchbox.lightbrowser;

class EventBroadcastRunnable implements Runnable {
    final BaseJavaScriptInterface jsInterface;
    final String eventName;
    final String eventData;

    EventBroadcastRunnable(BaseJavaScriptInterface jsInterface, String eventName, String eventData) {
        this.jsInterface = jsInterface;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        StringBuilder jsFire = new StringBuilder();
        // Example: name ready with data it's produces _Box_.event.broadcast.fire('ready','it\'s').
        jsFire.append("_Box_.event.broadcast.fire('")
                .append(escapeJsString(eventName)).append("','")
                .append(escapeJsString(eventData)).append("')");
        jsInterface.loadJavaScript(jsFire.toString());
    }

    private static String escapeJsString(String value) {
        // A null value becomes the four letters null, because String.valueOf treats it as an
        // Object.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals, so they
                // are written as escapes, like the newline and carriage return.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
