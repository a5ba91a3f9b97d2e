/*
 * Stand-in for Tencent's old iLive SDK: ILiveMemStatusLisenter (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: told of room members' changes; none come.
 */
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] updateList);
}
