/*
 * Holds a display-score update as a position number and an objective name; fields are
 * package-private, so same-package code can reach them directly.
 */
package com.welviro.core.protocols.base.clientbound.play;

public abstract class InDisplayScore {
    int position;
    String objectiveName;
    
    public int getPosition() {
        return position;
    }
    
    public String getObjectiveName() {
        return objectiveName;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setObjectiveName(String objectiveName) {
        this.objectiveName = objectiveName;
    }
}
