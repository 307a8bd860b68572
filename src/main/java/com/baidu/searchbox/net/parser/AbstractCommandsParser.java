/*
 * Parses an XML command stream into a NetRecordList through SAX callbacks: each appcommand element
 * starts a new list, each do element inside it becomes a NetResponse added to that list, the
 * trimmed text of action sets the response's action, and each data_set becomes a NetPayload
 * attached to the current response. The protected fields carry the objects being built from one
 * callback to the next, and mState records which element is open. parseCommands resets that state,
 * runs the parser with this object as handler and returns what the callbacks built. Subclasses add
 * nested elements by overriding startElement and endElement and delegating the rest here.
 */
package com.baidu.searchbox.net.parser;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.request.StreamParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractCommandsParser extends DefaultHandler implements StreamParser {
    /**
     * ANDed with false, so this is always false and every logging and stack-trace branch guarded
     * by it is skipped.
     */
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & false);
    protected NetPayload currentDataSet;
    protected NetRecordList currentCommand;
    protected NetResponse currentOperation;
    /**
     * 0 outside any command, 1 inside appcommand, 2 inside do, 3 inside action, 4 inside data_set;
     * subclasses use further values.
     */
    protected int mState = 0;
    /**
     * Character data from every element is appended here; it is cleared only when an action starts
     * (or a subclass element does), so only text read since the last clear is used.
     */
    protected StringBuilder textBuffer = new StringBuilder();

    @Override
    public Object parse2(Object input) {
        // The input must be an InputStream; any other type fails the cast with a
        // ClassCastException.
        return parseCommands((InputStream) input);
    }

    /**
     * Returns null for a null stream or when configuration, SAX or I/O errors stop the parse,
     * since the result is taken only after parse returns; the stream is closed on every path, and
     * other throwables are rethrown after closing.
     */
    public NetRecordList parseCommands(InputStream is) {
        if (is == null) {
            return null;
        }
        NetRecordList mCommands = null;
        try {
            // Namespace-aware, as Android's parser is, so that the handlers get local names.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // The handler is reused across calls, so without this reset a stream with no
            // appcommand would return the list from an earlier parse.
            this.currentCommand = null;
            factory.newSAXParser().parse(is, this);
            // With no appcommand element in this stream, this is null.
            mCommands = this.currentCommand;
            if (is != null) {
                try {
                    is.close();
                    return mCommands;
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeException) {
                    if (DEBUG) {
                        closeException.printStackTrace();
                    }
                }
            }
        } catch (SAXException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeException) {
                    if (DEBUG) {
                        closeException.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeException) {
                    if (DEBUG) {
                        closeException.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeException) {
                    if (DEBUG) {
                        closeException.printStackTrace();
                    }
                }
            }
            // Only unchecked exceptions and errors reach here, so rethrowing needs no throws
            // clause.
            throw th;
        }
        return mCommands;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // External entities are never loaded; they resolve to empty content.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        if (DEBUG) {
            Log.d("CommandsParser", "startDocument()");
        }
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        logStartElement(uri, name, qName, atts);
        if ("appcommand".equals(name)) {
            this.mState = 1;
            this.currentCommand = new NetRecordList();
            if (atts != null) {
                this.currentCommand.setTime(atts.getValue(uri, "time"));
            }
        } else if ("do".equals(name)) {
            this.mState = 2;
            this.currentOperation = new NetResponse();
        } else if ("action".equals(name)) {
            this.mState = 3;
            // Clearing here keeps text read before the action element out of the action value.
            this.textBuffer.delete(0, this.textBuffer.length());
        } else if ("data_set".equals(name)) {
            this.mState = 4;
            this.currentDataSet = new NetPayload();
            if (atts != null) {
                this.currentDataSet.setVersion(atts.getValue(uri, "version"));
            }
        }
    }

    protected void logStartElement(String uri, String name, String qName, Attributes atts) {
        if (DEBUG) {
            StringBuilder buf = new StringBuilder();
            buf.append(String.format("startElement(uri=%s, localName=%s, qName=%s)", new Object[]{uri, name, qName}));
            int len = atts.getLength();
            for (int i = 0; i < len; i++) {
                buf.append("\t ").append(atts.getLocalName(i)).append("=").append(atts.getValue(i));
            }
            Log.d("CommandsParser", buf.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        logCharacters(ch, start, length);
        this.textBuffer.append(ch, start, length);
    }

    protected void logCharacters(char[] ch, int start, int length) {
        if (DEBUG) {
            Log.d("CommandsParser", "characters: " + String.valueOf(ch, start, length));
        }
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        logEndElement(uri, name, qName);
        if ("appcommand".equals(name)) {
            this.mState = 0;
        } else if ("do".equals(name)) {
            this.currentCommand.add(this.currentOperation);
            this.mState = 1;
        } else if ("action".equals(name)) {
            this.mState = 2;
            // The text is trimmed, so "\n  open \n" is stored as "open".
            this.currentOperation.setAction(this.textBuffer.toString().trim());
        } else if ("data_set".equals(name)) {
            // The payload built since data_set started is attached to the enclosing do, and the
            // state returns to the do level.
            this.currentOperation.addDataSet(this.currentDataSet);
            this.mState = 2;
        }
    }

    protected void logEndElement(String uri, String name, String qName) {
        if (DEBUG) {
            Log.d("CommandsParser", String.format("endElement(uri=%s, localName=%s, qName=%s)", new Object[]{uri, name, qName}));
        }
    }

    @Override
    public void endDocument() {
        if (DEBUG) {
            Log.d("CommandsParser", "endDocument()");
        }
    }
}
