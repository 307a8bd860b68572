/*
 * A three-state Status enum and a mapping of a status to its constant's hashCode. Enum hashCode is
 * identity-based, so the codes hold only within one process.
 */
package com.baidu.searchbox.bsearch.database;

public class ManagerData extends BaseData{

    public enum Status{
        
        UPTATING,
        UPDATED,
        NULL
    }
    
    public static int statusHashCode(Status status){

        int statusCode = 0;
        if(status == Status.UPTATING){
            
            statusCode = Status.UPTATING.hashCode();
            
        }else if(status == Status.UPDATED){
            
            statusCode = Status.UPDATED.hashCode();
            
        }else if(status == Status.NULL){
            
            statusCode = Status.NULL.hashCode();
            
        }else{
            // Reached only for a null status, which maps like NULL.
            statusCode = Status.NULL.hashCode(); 
        }
        
        return statusCode;
    } 
}
