package com.taltetix.entertainment.model;

import java.util.ArrayList;

/**
 * Public fields with no annotations, so each field name must equal its JSON key.
 */
public class ReportListModel {

    public String status;
    public String message;
    public ArrayList<Content> content;

    public static class Content {
        /**
         * A primitive int, so a row without id reads as 0.
         */
        public int id;
        public String title;
        // Set on the device only, when the row is picked.
        public boolean selected;
    }

}
