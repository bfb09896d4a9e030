/*
 * Clientbound join-game packet base that keeps the gamemode, entity id and level type. The
 * difficulty, dimension and max-players setters accept their values and drop them, so a reader can
 * call every setter while only those three values are kept.
 */
package com.welviro.core.protocols.base.clientbound.play;

import com.welviro.core.networking.packet.ClientboundPacket;

public abstract class InJoinGame extends ClientboundPacket {
    
    private byte gamemode;
    private int entityId;
    private String levelType;
    
    public byte getGamemode() {
        return gamemode;
    }
    
    public int getEntityId() {
        return entityId;
    }
    
    public void setGamemode(byte gamemode) {
        this.gamemode = gamemode;
    }
    
    // not stored
    public void setDifficulty(byte difficulty) {}
    
    // not stored
    public void setDimension(int dimension) {}
    
    // not stored
    public void setMaxPlayers(byte maxPlayers) {}
    
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }
    
    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }
}
