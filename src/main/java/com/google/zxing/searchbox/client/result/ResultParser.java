package com.google.zxing.searchbox.client.result;

import com.google.zxing.searchbox.BarcodeFormat;
import com.google.zxing.searchbox.Result;

/**
 * Works out what a scanned code means. zxing's parsers (zxing core) read the text; their results
 * are turned into the scanner's own result classes, which the result screens and the history use.
 */
public final class ResultParser {

    private ResultParser() {
        super();
    }

    /** The meaning of result's text; null when the result has no text. */
    public static ParsedResult parseResult(Result result) {
        String text = result.getText();
        if (text == null) {
            return null;
        }
        com.google.zxing.client.result.ParsedResult parsed = com.google.zxing.client.result.ResultParser.parseResult(
                new com.google.zxing.Result(text, null, null, coreFormat(result.getBarcodeFormat())));
        switch (parsed.getType()) {
            case URI:
                com.google.zxing.client.result.URIParsedResult uri = (com.google.zxing.client.result.URIParsedResult) parsed;
                return new URIParsedResult(uri.getURI(), uri.getTitle());
            case EMAIL_ADDRESS:
                com.google.zxing.client.result.EmailAddressParsedResult email =
                        (com.google.zxing.client.result.EmailAddressParsedResult) parsed;
                String[] tos = email.getTos();
                return new EmailAddressParsedResult(tos != null && tos.length > 0 ? tos[0] : null, email.getSubject(),
                        email.getBody(), "mailto:" + (tos != null ? join(tos).replace('\n', ',') : ""));
            case SMS:
                com.google.zxing.client.result.SMSParsedResult sms = (com.google.zxing.client.result.SMSParsedResult) parsed;
                return new SMSParsedResult(sms.getNumbers(), sms.getSubject(), sms.getBody());
            case WIFI:
                com.google.zxing.client.result.WifiParsedResult wifi = (com.google.zxing.client.result.WifiParsedResult) parsed;
                return new WifiParsedResult(wifi.getNetworkEncryption(), wifi.getSsid(), wifi.getPassword(), wifi.isHidden());
            case ADDRESSBOOK:
                com.google.zxing.client.result.AddressBookParsedResult card =
                        (com.google.zxing.client.result.AddressBookParsedResult) parsed;
                return new AddressBookParsedResult(card.getNames(), card.getPhoneNumbers(), card.getEmails(),
                        card.getAddresses(), card.getOrg(), card.getTitle(), card.getNote());
            case PRODUCT:
            case ISBN:
                // A product or book number: shown as text, looked up by the product search.
                TextParsedResult product = new TextParsedResult(text);
                product.setType(ParsedResultType.valueOf(parsed.getType().name()));
                return product;
            default:
                return new TextParsedResult(text);
        }
    }

    private static com.google.zxing.BarcodeFormat coreFormat(BarcodeFormat format) {
        if (format != null) {
            try {
                return com.google.zxing.BarcodeFormat.valueOf(format.name());
            } catch (IllegalArgumentException e) {
                // UNKNOW has no counterpart in zxing.
            }
        }
        return com.google.zxing.BarcodeFormat.QR_CODE;
    }

    /** The non-empty values, one a line; an absent array gives none. */
    static String join(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values != null ? values : new String[0]) {
            if (value != null && value.length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(value);
            }
        }
        return text.toString();
    }
}
