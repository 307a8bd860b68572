/*
 * Extends the command parser to read data elements inside a data_set: each one becomes a DataItem
 * whose name comes from its name attribute and whose value is its trimmed text, added to the
 * data_set being built. All other elements go to the base handlers unchanged.
 */
package com.baidu.searchbox.net.parser;

import com.baidu.searchbox.net.NetData.ResponseItem;

import org.xml.sax.Attributes;

public class DataSetParser extends AbstractCommandsParser {
    protected DataItem currentData;

    /**
     * A string name/value pair that can also be stored as a ResponseItem.
     */
    public static class DataItem extends NameValuePair<String, String> implements ResponseItem {
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        // Data elements are handled here alone and never passed to the base class, which would
        // ignore them anyway.
        if ("data".equals(name)) {
            logStartElement(uri, name, qName, atts);
            this.mState = 5;
            // Clearing the buffer keeps earlier text out of this item's value.
            this.textBuffer.delete(0, this.textBuffer.length());
            this.currentData = new DataItem();
            if (atts != null) {
                this.currentData.setName(atts.getValue(uri, "name"));
                return;
            }
            return;
        }
        super.startElement(uri, name, qName, atts);
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        if ("data".equals(name)) {
            logEndElement(uri, name, qName);
            // The data element must be nested in a data_set, since the item is added to
            // currentDataSet, and the state returns to the data_set level.
            this.currentData.setValue(this.textBuffer.toString().trim());
            this.currentDataSet.add(this.currentData);
            this.mState = 4;
            return;
        }
        super.endElement(uri, name, qName);
    }
}
