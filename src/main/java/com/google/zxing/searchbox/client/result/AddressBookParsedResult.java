package com.google.zxing.searchbox.client.result;

/** A contact card: names, phone numbers, e-mail addresses, addresses, organisation and title. */
public final class AddressBookParsedResult extends ParsedResult {

    private final String[] names;
    private final String[] phoneNumbers;
    private final String[] emails;
    private final String[] addresses;
    private final String org;
    private final String title;
    private final String note;

    public AddressBookParsedResult(String[] names, String[] phoneNumbers, String[] emails, String[] addresses,
            String org, String title, String note) {
        super(ParsedResultType.ADDRESSBOOK);
        this.names = names;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.addresses = addresses;
        this.org = org;
        this.title = title;
        this.note = note;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String getOrg() {
        return org;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String getDisplayResult() {
        return ResultParser.join(ResultParser.join(names), title, org, ResultParser.join(addresses),
                ResultParser.join(phoneNumbers), ResultParser.join(emails), note);
    }
}
