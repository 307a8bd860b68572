package com.google.zxing.searchbox.client.result;

/** A text message to send: numbers, subject and body. */
public final class SMSParsedResult extends ParsedResult {

    private final String[] numbers;
    private final String subject;
    private final String body;

    public SMSParsedResult(String[] numbers, String subject, String body) {
        super(ParsedResultType.SMS);
        this.numbers = numbers;
        this.subject = subject;
        this.body = body;
    }

    public String[] getNumbers() {
        return numbers;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    /** The sms: URI that sends the message: sms:number1,number2?subject=...&body=... */
    public String getSMSURI() {
        StringBuilder uri = new StringBuilder("sms:");
        for (int i = 0; numbers != null && i < numbers.length; i++) {
            if (i > 0) {
                uri.append(',');
            }
            uri.append(numbers[i]);
        }
        boolean hasSubject = subject != null;
        if (hasSubject) {
            uri.append("?subject=").append(subject);
        }
        if (body != null) {
            uri.append(hasSubject ? '&' : '?').append("body=").append(body);
        }
        return uri.toString();
    }

    @Override
    public String getDisplayResult() {
        return ResultParser.join(numbers == null ? null : ResultParser.join(numbers), subject, body);
    }
}
