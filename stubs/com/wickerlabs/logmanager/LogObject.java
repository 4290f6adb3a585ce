// Replacement for the wickerlabs call-log library (not served): one call of the log.
package com.wickerlabs.logmanager;

public class LogObject {
    private final String number;
    private final String contactName;

    LogObject(String number, String contactName) {
        this.number = number;
        this.contactName = contactName;
    }

    public String getNumber() {
        return number;
    }

    public String getContactName() {
        return contactName;
    }
}
