/*
 * Declares one callback per incoming login or play packet the client handles, each receiving the
 * decoded packet object. It also has doJoinServerMojangAPI, which takes a user profile and a
 * server hash string instead of a packet. An implementation reacts to the server's messages
 * through these methods.
 */
package com.welviro.core;

import com.welviro.core.model.UserProfile;
import com.welviro.core.protocols.base.clientbound.login.InDisconnect;
import com.welviro.core.protocols.base.clientbound.login.InLoginSuccess;
import com.welviro.core.protocols.base.clientbound.play.InChatMessage;
import com.welviro.core.protocols.base.clientbound.play.InDisplayScore;
import com.welviro.core.protocols.base.clientbound.play.InJoinGame;
import com.welviro.core.protocols.base.clientbound.play.InPlayerListItem;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;
import com.welviro.core.protocols.base.clientbound.play.InScoreboard;
import com.welviro.core.protocols.base.clientbound.play.InTabComplete;
import com.welviro.core.protocols.base.clientbound.play.InTeams;
import com.welviro.core.protocols.base.clientbound.play.InUpdateHealth;
import com.welviro.core.protocols.base.clientbound.play.InUpdateScore;

public interface GameListener {

   public void onInPlayerListItem(InPlayerListItem packet);
   
   public void onInJoinGame(InJoinGame packet);

   public void onInUpdateScore(InUpdateScore packet);

   public void onInUpdateHealth(InUpdateHealth packet);

   public void onInTeams(InTeams packet);

   public void onInTabComplete(InTabComplete packet);

   /**
    * The one member not named after an incoming packet: it receives the player's profile and a
    * server hash string rather than a decoded packet.
    */
   public void doJoinServerMojangAPI(UserProfile profile, String serverHash);
   
   public void onInDisconnect(InDisconnect packet);

   public void onInLoginSuccess(InLoginSuccess packet);

   public void onInDisplayScoreboard(InDisplayScore packet);

   public void onInScoreboard(InScoreboard packet);

   public void onInPluginMessage(InPluginMessage packet);

   public void onInChatMessage(InChatMessage packet);
}
