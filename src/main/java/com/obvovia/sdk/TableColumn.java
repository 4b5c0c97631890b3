/*
 * Plain holder for one user record; DBManagerClass.query fills its public fields from result
 * columns 0 to 4 in field declaration order.
 */
package com.obvovia.sdk;

public class TableColumn {
    public TableColumn() {}
    public TableColumn(String account, String password, String pUserID, String gUserID, String pUserCode) {
        this.account = account;
        this.password = password;
        PUserID = pUserID;
        GUserID = gUserID;
        PUserCode = pUserCode;
    }
    
    public String account; 
    public String password; 
    public String PUserID; 
    public String GUserID; 
    public String PUserCode;
}
