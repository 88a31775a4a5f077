package unnamed;

import java.util.Vector;

final public class RequestQueue implements Runnable {
    private final Keyed listener;
    private final AppHost session;
    private final ServerResponse throttle;
    private final Signal clock;
    private final Vector pending;
    private final TaskExecutor executor;

    public RequestQueue(Keyed listener, AppHost session) {
        this.session = session;
        this.listener = listener;
        this.throttle = new ServerResponse();
        this.clock = new Signal();
        this.pending = new Vector();
        this.executor = new TaskExecutor(this);
        new Thread(this).start();
    }

    // Forwarders and accessors for the private throttle

    final public boolean isReady() {
        return throttle.isReady();
    }

    final public int getWaitTime() {
        return throttle.getWaitTime();
    }

    final public ServerResponse getThrottle() {
        return throttle;
    }

    // Accessors for providers

    final public AppHost getSession() {
        return session;
    }

    final public Keyed getListener() {
        return listener;
    }

    final public TaskExecutor getExecutor() {
        return executor;
    }

    // Raw message helpers

    final public void sendMessage(ResponseListener callback, int uid, int chatId,
            String message, boolean isDm, String attachment, String forward, String title) {
        SendRequest req = MessagesApi.send()
            .setMessage(message)
            .setAttachment(attachment)
            .setForwardMessages(forward);
        if (chatId > 0) {
            req.setChatId6(chatId);
        } else {
            req.setUid2(uid);
        }
        if (isDm) {
            req.setType(1);
        } else {
            req.setType(0);
            req.setTitle3(title);
        }
        execute(req, callback, isDm);
    }

    final public void requestById(ResponseListener callback, int msgId) {
        execute(MessagesApi.setMidRequest().setMid(msgId), callback, false);
    }

    final public void sendTyping(int uid, int chatId) {
        SetActivityRequest req = MessagesApi.search().setType("typing");
        if (chatId > 0) {
            req.setChatId7(chatId);
        } else {
            req.setUid3(uid);
        }
        execute(req, null, true);
    }

    final public void requestWall(ResponseListener callback, int msgId) {
        String code = new CodeBuilder()
            .declareRequest("m", MessagesApi.get().setMids2(String.valueOf(msgId)))
            .declareVar("ma", "m[1].attachments")
            .declareVar("u", CodeBuilder.memberAccess(CodeBuilder.memberAccess("ma", "wall"), "from_id"))
            .addReturn()
            .asArray()
            .addStatement("ma")
            .rawCall(UsersFactory.newGetUsers().setUserId(CodeBuilder.raw("u")))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("u")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestUserByName(ResponseListener callback, String mids) {
        execute(MessagesApi.get().setMids2(mids).setOffset8(0), callback, false);
    }

    final public void fetchByMethod(ResponseListener callback, String out, int peerId,
            int offset, String filters) {
        requestMessagesWith(callback, out, peerId, offset, MessagesApi.getDialogs(), filters);
    }

    final public void fetchDirect(ResponseListener callback, int peerId, int offset) {
        requestMessagesWith(callback, "0", peerId, offset, MessagesApi.getHistory(), "");
    }

    private void requestMessagesWith(ResponseListener callback, String out, int peerId,
            int offset, GetByIdRequest base, String filters) {
        base.setOut(out)
            .setId(peerId)
            .setOffset8(offset)
            .setCount8(0);
        if (BoundedBuffer.lengthOf(filters) > 0) {
            base.setFilters(filters);
        }
        dispatchRequest(callback, base, out.equals("1"));
    }

    // Builds the users + profiles compound code for message-list responses.

    private void dispatchRequest(ResponseListener callback, ApiRequest3 mainRequest, boolean compact) {
        String code = new CodeBuilder()
            .declareRequest("m", mainRequest)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("m", "uid"))
                .addFields("photo_rec,can_write_private_message")
                .setOrder(compact ? "dat" : "nom"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("m", "uid")))
            .addStatement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchHistory(ResponseListener callback, int sign, int ownerId, int offset) {
        GetHistoryRequest base = MessagesApi.getChatRequest()
            .setOffset9(ownerId)
            .setCount9(offset);
        if (sign < 0) {
            base.setChatId5(-sign);
        } else {
            base.setUid(sign);
        }
        String code = new CodeBuilder()
            .declareRequest("m", base)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("m", "from_id"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("m", "from_id")))
            .addStatement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchSaved(ResponseListener callback, String mid, int offset, int count) {
        String search = MessagesApi.getLastRequest()
            .setQuery(mid)
            .setOffset(offset)
            .setCount(count)
            .toCallString();
        ApiRequest3 base = MessagesApi.get()
            .setMids2(CodeBuilder.pluck('(' + search + ')', "mid"))
            .setOffset8(0);
        String code = new CodeBuilder()
            .declareRequest("m", base)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("m", "uid"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("m", "uid")))
            .addStatement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void addListener(ResponseListener callback) {
        execute(MessagesApi.getCurrentUser(), callback, false);
    }

    final public void requestPhotos(ResponseListener callback, int uid, int chatId) {
        MessagesPeerRequest req = MessagesApi.newPeerRequest();
        if (chatId > 0) {
            req.setChatId(chatId);
        } else {
            req.setUid(uid);
        }
        execute(req, callback, false);
    }

    final public void sendMessage(ResponseListener callback, String ids, boolean flag) {
        execute(MessagesApi.newIdsRequest().setMids(ids), callback, flag);
    }

    final public void createChat(ResponseListener callback, String uids, String title) {
        execute(MessagesApi.newBaseRequest().setUids(uids).setTitle(title), callback, false);
    }

    final public void getUserInfo(ResponseListener callback, int userId) {
        String code = new CodeBuilder()
            .declareRequest("u", MessagesApi.getUsersRequest()
                .setChatId4(userId)
                .setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void addUserToChat(ResponseListener callback, int peerId, int msgId) {
        execute(MessagesApi.getHistoryRequest()
            .setChatId(peerId)
            .setUid(msgId), callback, false);
    }

    final public void renameChat(ResponseListener callback, int uid, String name) {
        execute(MessagesApi.getDialogsRequest()
            .setChatId2(uid)
            .setTitle2(name), callback, false);
    }

    final public void leaveChat(ResponseListener callback, int offset, int count) {
        execute(MessagesApi.getPeerRequest()
            .setChatId(offset)
            .setUid(count), callback, false);
    }

    final public void fetchChat(ResponseListener callback, int chatId) {
        execute(MessagesApi.getChatInfo().setChatId3(chatId), callback, false);
    }

    final public void getUsersAndGroups(ResponseListener callback, String usersCsv, String groupsCsv) {
        String code = new CodeBuilder()
            .addReturn()
            .asObject()
            .declareRequest("u", UsersFactory.newGetUsers()
                .setUserId(usersCsv)
                .addFields("photo_rec,can_write_private_message"))
            .declareRequest("g", GroupsApi.getGroupsById().setGroupIds(groupsCsv))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchFriendsList(ResponseListener callback, int uid, int order,
            int listId, int mutual, String listType) {
        FriendsGetRequest2 base = UserProfile.newGetFriends()
            .setUserId(uid)
            .setOrder(order)
            .setListId(listId)
            .setOffset5(mutual)
            .setFields("online,photo_rec,can_write_private_message,last_seen");
        if ("friends".equals(listType)) {
            base.setOrder("hints");
        }
        String friendsExpr = "((" + CodeBuilder.memberAccess(
            "(" + UsersFactory.newGetUsers().setUserId(String.valueOf(uid)).addFields("counters").toCallString() + ')',
            "counters") + ")[0])." + "friends";
        String code = new CodeBuilder()
            .declareRequest("f", base)
            .addReturn()
            .asArray()
            .addStatement(JsonArrayBuilder.addRequest(new JsonArrayBuilder().addStatement(friendsExpr).toScript(), "f"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("f", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchAppUsers(ResponseListener callback) {
        execute(UserProfile.friendsGetLists(), callback, false);
    }

    final public void fetchNew(ResponseListener callback) {
        execute(UserProfile.friendsGetRequests(), callback, false);
    }

    final public void fetchFriendsDefault(ResponseListener callback, int callId) {
        execute(UserProfile.friendsGetOnline().setUserId(callId), callback, false);
    }

    final public void deleteFriend(ResponseListener callback, int noteId) {
        execute(UserProfile.friendsDelete().setUserId(noteId), callback, false);
    }

    final public void addFriend(ResponseListener callback, int ownerId) {
        execute(UserProfile.friendsAdd().setUserId(ownerId), callback, false);
    }

    final public void fetchMutual(ResponseListener callback, int ownerId) {
        execute(UserProfile.friendsGetMutual().setTargetUid(ownerId), callback, false);
    }

    final public void getUser(ResponseListener callback, String uids, boolean flag) {
        requestRaw(new CodeBuilder()
            .declareVar("u", new JsonArrayBuilder().addStatement(uids).toScript())
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("u"))
                .addFields("online,photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("u")))
            .toScript(), callback, flag);
    }

    final public void getUser(ResponseListener callback, String uids) {
        getUser(callback, uids, false);
    }

    final public void fetchQuery(ResponseListener callback, String uids, int c, int o) {
        String code = new CodeBuilder()
            .declareRequest("u", UsersFactory.newSearch()
                .withQuery(uids)
                .withOffset(c)
                .withCount(o)
                .withFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchFriendsGet(ResponseListener callback, String query, int radius, int offset, int order) {
        String code = new CodeBuilder()
            .declareRequest("s", SubscriptionsFactory.newSubscription(query)
                .withUid(radius)
                .withOffset(offset)
                .withCount(order))
            .addReturn()
            .asArray()
            .addStatement("s.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("s.users"))
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("s.users")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchProfiles(ResponseListener callback, int ownerId, String filters, int offset, int day) {
        NewsfeedGetRequest base = NewsfeedRequests.createGetRequest()
            .setFilters(filters)
            .setOffset11(day)
            .setStartTime(Clock.now() - 2678400)
            .setMaxPhotos(1024);
        if (ownerId != 0) {
            base.setSourceIds((ownerId < 0 ? "g" : "u") + Math.abs(ownerId));
        }
        String code = new CodeBuilder()
            .declareRequest("n", base.setOffset(offset))
            .addReturn()
            .asArray()
            .addStatement("n")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("n.profiles", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchDialogs(ResponseListener callback, String query, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("n", NotificationsRequests.createGetRequest()
                .setFilters(query)
                .setOffset13(count)
                .setStartTime(Clock.now() - 2678400)
                .setOffset(offset))
            .addReturn()
            .asArray()
            .addStatement("n")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("n.profiles", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestCounts(ResponseListener callback) {
        String code = new CodeBuilder()
            .addStatement(Picture.createSetOnlineRequest().toCallString())
            .addReturn()
            .asObject()
            .addStatement("nm", MessagesApi.getDialogs().setFilters("1").toCallString() + "[0]")
            .declareRequest("nf", UserProfile.friendsGetRequests().setOwnerId(1))
            .addStatement("ng", GroupsApi.newGetCount().toCallString() + "[0]")
            .toScript();
        requestRaw(code, callback, true);
    }

    final public void requestUserInfo(ResponseListener callback, int uid) {
        String code = new CodeBuilder()
            .declareRequest("i", UsersFactory.newGetUsers().setUserId(String.valueOf(uid))
                .addFields("uid,first_name,last_name,nickname,sex,relation,bdate,country,city,photo_medium,photo_big,"
                    + "contacts,online,education,activity,last_seen,interests,movies,tv,books,games,about"))
            .addReturn()
            .asArray()
            .addStatement("i")
            .rawCall(DatabaseRequests.newCountriesRequest().setCids(CodeBuilder.pluck("i", "country")))
            .rawCall(DatabaseRequests.newCitiesRequest().setCids(CodeBuilder.pluck("i", "city")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchWallSearch(ResponseListener callback, int offset, int startMsg, int count) {
        NotesGetRequest base = NotesRequests.newGetRequest()
            .setUid(offset)
            .setId(startMsg)
            .setOffset12(count);
        String code = new CodeBuilder()
            .declareRequest("n", base)
            .addReturn()
            .asArray()
            .addStatement("n[0]")
            .addStatement(CodeBuilder.memberAccess("n", "nid"))
            .addStatement(CodeBuilder.memberAccess("n", "title"))
            .addStatement(CodeBuilder.memberAccess("n", "date"))
            .addStatement(CodeBuilder.memberAccess("n", "ncom"))
            .addStatement(CodeBuilder.memberAccess("n", "read_ncom"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void loadNote(ResponseListener callback, int ownerId, int commentId) {
        // the callers take the note's text alone
        String code = new CodeBuilder()
            .declareRequest("n", NotesRequests.newGetByIdRequest().setNid5(ownerId).setOwnerId4(commentId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("n", "text"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestPhotoList(ResponseListener callback, int commentId) {
        execute(NotesRequests.newDeleteRequest().setNid3(commentId), callback, false);
    }

    final public void requestNotes(ResponseListener callback, String title, String text, int privacy, int commentPrivacy) {
        execute(NotesRequests.newAddRequest()
            .setTitle4(title)
            .setText2(text)
            .setPrivacy2(privacy)
            .setCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void requestNoteEdit(ResponseListener callback, int privacy, String title, String text,
            int commentPrivacy, int noteId) {
        execute(NotesRequests.newEditRequest()
            .setPrivacy3(privacy)
            .setText3(text)
            .setTitle5(title)
            .setCommentPrivacy(commentPrivacy)
            .setNid2(noteId), callback, false);
    }

    final public void fetchNews(ResponseListener callback, int noteId, int ownerId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", NotesRequests.newGetCommentsRequest()
                .setNid6(noteId)
                .setOwnerId5(ownerId)
                .setId(offset)
                .setCount11(count)
                .setSort(listener.isEnabled() ? 1 : 0))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "uid"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "uid")))
            .addStatement("c")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void createComment(ResponseListener callback, int noteId, int ownerId,
            String message, int replyTo) {
        execute(NotesRequests.newCreateCommentRequest()
            .setNid2(noteId)
            .setOwnerId3(ownerId)
            .setMessage(message)
            .setReplyTo(replyTo), callback, false);
    }

    final public void requestLinks(ResponseListener callback, int commentId, int ownerId) {
        execute(new NotesDeleteCommentBase().setCid(commentId).setOwnerId2(ownerId), callback, false);
    }

    final public void fetchNewsFeed(ResponseListener callback, int ownerId, int offset, int count, String filter) {
        CodeBuilder builder = new CodeBuilder().declareRequest("w", WallFactory.newGet()
            .withWallOwnerId(ownerId)
            .withWallOffset(offset)
            .withWallCount(count)
            .withFilter(filter)
            .withExtended(true));
        if (ownerId > 0) {
            builder.declareVar("i",
                UsersFactory.newGetUsers().setUserId(String.valueOf(ownerId)).addFields("can_post,can_see_all_posts").toCallString()
                    + "[0]");
        }
        String code = builder
            .addReturn()
            .asObject()
            .addStatement("wall", "w.wall")
            .addStatement("profiles", "w.profiles")
            .addStatement("groups", "w.groups")
            .declareRequest("are_friends", UserProfile.newGetUsers().setUserId(CodeBuilder.raw(JsonArrayBuilder.addRequest(
                CodeBuilder.memberAccess("w.wall", "from_id"), CodeBuilder.memberAccess("w.wall", "copy_owner_id")))))
            .addStatement("privacy", ownerId > 0
                ? new JsonArrayBuilder().addStatement("i.can_post").addStatement("i.can_see_all_posts").toScript()
                : new JsonArrayBuilder().addElement(1).addElement(1).toScript())
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void publish(ResponseListener callback, int ownerId, int postId, boolean add,
            boolean withMessage, String message) {
        WallAddCommentRequest req = (add ? WallFactory.newAddLike() : WallFactory.newDeleteLike())
            .withPost(ownerId)
            .withOwner(postId);
        if (withMessage) {
            req.withRepost(withMessage).withMessage(message);
        }
        execute(req, callback, false);
    }

    final public void fetchWall(ResponseListener callback, int ownerId, int postId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", WallFactory.newGetComments()
                .withPostId(ownerId)
                .withOwnerId(postId)
                .withOffset(offset)
                .withCount(count)
                .withNeedLikes(true)
                .withSort(listener.isEnabled() ? "desc" : "asc"))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "uid"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "uid")))
            .addStatement("c")
            .rawCall(UsersFactory.newGetUsers().setUserId(CodeBuilder.pluck("c", "reply_to_uid")).setOrder("dat"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void createWallComment(ResponseListener callback, int ownerId, int postId,
            String message, int replyTo) {
        execute(WallFactory.newAddComment()
            .withPostId(ownerId)
            .withOwnerId(postId)
            .withText(message)
            .withReplyToCid(replyTo), callback, false);
    }

    final public void rate(ResponseListener callback, int ownerId, int postId) {
        execute(WallFactory.newDelete().withPostId(ownerId).withOwnerId(postId), callback, false);
    }

    final public void requestWallPost(ResponseListener callback, int ownerId, String message,
            String attachments, boolean flag) {
        WallPostRequest2 req = WallFactory.newPostComment()
            .withOwnerId(ownerId)
            .withMessage(message)
            .withAttachment(attachments);
        if (ownerId < 0) {
            req.withFromGroup(flag);
        } else {
            req.withFriendsOnly(flag);
        }
        execute(req, callback, false);
    }

    final public void requestWallEdit(ResponseListener callback, int ownerId, int postId,
            String message, String attachments) {
        execute(WallFactory.newEditComment()
            .withPostId(postId)
            .withOwnerId(ownerId)
            .withMessage(message)
            .withAttachment(attachments), callback, false);
    }

    final public void fetch(ResponseListener callback, int ownerId, int postId) {
        execute(WallFactory.newDeleteComment().withCommentOwnerId(ownerId).withCid(postId), callback, false);
    }

    final public void fetchNewsIds(ResponseListener callback, String posts) {
        String ids = CodeBuilder.raw(JsonArrayBuilder.addRequest(
            CodeBuilder.memberAccess("w", "from_id"), CodeBuilder.memberAccess("w", "copy_owner_id")));
        String code = new CodeBuilder()
            .declareRequest("w", WallFactory.newGetById().withPosts(posts))
            .addReturn()
            .asObject()
            .declareRequest("profiles", UsersFactory.newGetUsers()
                .setUserId(ids)
                .addFields("photo_rec,can_write_private_message"))
            .declareRequest("are_friends", UserProfile.newGetUsers().setUserId(ids))
            .addStatement("wall", "w")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void setStatus(String value) {
        execute(StatusFactory.newSetStatus().withText(value));
    }

    final public void requestStatus(ResponseListener callback) {
        execute(StatusFactory.newGetStatus(), callback, false);
    }

    final public void fetchSingle(ResponseListener callback, int offset, int count) {
        execute(PollsFactory.newPollRequest().withOwnerId(count).withPollId(offset), callback, false);
    }

    final public void vote(ResponseListener callback, int ownerId, int itemId, int limit, String method) {
        execute(new PollRequest(method).withAnswerId(limit).withOwnerId(itemId).withPollId(ownerId), callback, false);
    }

    final public void getAudiosById(ResponseListener callback, String audioIds, int ownerId, int albumId) {
        execute(SoundPlayer.createRequest().setAudioIds(audioIds).setAlbumId(albumId).setOwnerId(ownerId), callback, false);
    }

    final public void getAudioIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("l", SoundPlayer.createRequest().setOwnerId(ownerId).setAlbumId(albumId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("l", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void searchAudio(ResponseListener callback, String query, int count, int offset) {
        execute(SoundPlayer.createSearchRequest().withQuery(query).withOffset(count).withCount(offset), callback, false);
    }

    final public void loadText(ResponseListener callback, int ownerId) {
        execute(SoundPlayer.createAudioRequest().withLyricsId(ownerId), callback, false);
    }

    final public void addItem(int ownerId, int audioId, int audioOwnerId) {
        AudioAddRequest req = SoundPlayer.createAddRequest().withAudioId2(audioId).withOwnerId2(audioOwnerId);
        if (ownerId < 0) {
            req.withGroupId(-ownerId);
        }
        execute(req);
    }

    final public void queueAudioDelete(int audioId, int ownerId) {
        execute(SoundPlayer.createDeleteRequest().withAudioId2(audioId).withOwnerId2(ownerId));
    }

    final public void editAudio(ResponseListener callback, int audioId, int ownerId,
            String artist, String title, String text) {
        execute(SoundPlayer.createEditRequest()
            .setAudioId(audioId)
            .setOwnerId(ownerId)
            .setArtist(artist)
            .setTitle(title)
            .setText(text), callback, false);
    }

    final public void getAlbums(ResponseListener callback, int audioId, int after, int before) {
        execute(SoundPlayer.createMoveRequest().setAudioId(audioId).setAfter(after).setBefore(before), callback, false);
    }

    final public void requestAddAudioAlbum(ResponseListener callback, int ownerId, String title) {
        AlbumAddRequest req = SoundPlayer.createAlbumRequest().withTitle2(title);
        if (ownerId < 0) {
            req.withGroupId2(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestEditAudioAlbum(ResponseListener callback, int ownerId, String title, int albumId) {
        EditAlbumRequest req = SoundPlayer.createAlbumListRequest().setTitle(title).setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestDeleteAudioAlbum(ResponseListener callback, int ownerId, int albumId) {
        DeleteAlbumRequest req = SoundPlayer.createLyricsRequest().setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void moveAudio(ResponseListener callback, String audioIds, int albumId) {
        execute(SoundPlayer.createAlbumMoveRequest().withAudioIds(audioIds).withTargetAlbumId(albumId), callback, false);
    }

    final public void fetchUserPhotos(ResponseListener callback, String albumId, int offset, int count, int ownerId) {
        execute(PhotosRequests.newCustomRequest(albumId)
            .withIdParam(ownerId)
            .withOffset(offset)
            .withCount(count)
            .withExtended(true)
            .withSort(listener.isRequired() ? 0 : 1), callback, false);
    }

    final public void fetchGroups(ResponseListener callback, int ownerId) {
        String code = new CodeBuilder()
            .declareRequest("a", PhotosRequests.newPhotosRequest().withUidOrGid(ownerId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("a", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void searchGroups(ResponseListener callback, int ownerId, String albumIds) {
        String code = new CodeBuilder()
            .declareRequest("a", PhotosRequests.newPhotosRequest().withUidOrGid(ownerId).withAids(albumIds).withNeedCovers(true))
            .addReturn()
            .addStatement("a")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotoIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("p", PhotosRequests.newPhotoRequest().withUidOrGid(ownerId).withAid4(albumId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("p", "pid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotosById(ResponseListener callback, String photos) {
        execute(PhotosRequests.newPhotoListRequest().withPhotos(photos).withExtended(true), callback, false);
    }

    final public void requestCreatePhotoAlbum(ResponseListener callback, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosRequests.newPhotoUploadRequest()
            .setTitle6(title)
            .setDescription2(description)
            .setPrivacy4(privacy)
            .setOffset14(commentPrivacy), callback, false);
    }

    final public void requestEditPhotoAlbum(ResponseListener callback, int albumId, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosRequests.newPhotoCommentRequest()
            .withAlbumId(albumId)
            .withTitle(title)
            .withDescription(description)
            .withPrivacy(privacy)
            .withCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void queueDeletePhotoAlbum(int albumId, int ownerId) {
        execute(PhotosRequests.newPhotoAlbumRequest().withAid(albumId));
    }

    final public void deleteAlbum(ResponseListener callback, int ownerId) {
        execute(PhotosRequests.newPhotoAlbumRequest().withAid(ownerId), callback, false);
    }

    final public void requestSetAlbumCover(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosRequests.newPhotoTagRequest().withAlbumId(ownerId).withPid(photoId), callback, false);
    }

    final public void requestEditPhoto(ResponseListener callback, int ownerId, int photoId, String caption) {
        execute(PhotosRequests.newPhotoSearchRequest().withOwnerId(ownerId).withPid(photoId).withCaption(caption), callback, false);
    }

    final public void deletePhoto(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosRequests.newPhotoSaveRequest().setOwnerId6(ownerId).setPhotoId(photoId), callback, false);
    }

    final public void removeTag(ResponseListener callback, int ownerId, int photoId, int targetAlbumId) {
        execute(PhotosRequests.newPhotoMoveRequest()
            .withOwnerId(ownerId)
            .withPid(photoId)
            .withTagId(targetAlbumId), callback, false);
    }

    final public void fetchPosts(ResponseListener callback, int ownerId, int photoId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", PhotosRequests.newPhotoCopyRequest()
                .withPid(ownerId)
                .withOwnerId(photoId)
                .withOffset(offset)
                .withCount(count)
                .withSort(listener.isEnabled() ? "asc" : "desc"))
            .declareRequest("t", PhotosRequests.newPhotoReorderRequest().withPid(ownerId).withOwnerId(photoId))
            .declareRequest("l", LikesRequests.newGetList().setType("photo").setItemId(photoId).setOwnerId(ownerId).setCount(1))
            .declareRequest("lb", LikesRequests.newIsLiked().setType("photo").setItemId(photoId).setOwnerId(ownerId))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "from_id"))
                .addFields("photo_rec,can_write_private_message"))
            .addStatement("t")
            .addStatement("c")
            .addStatement(new JsonArrayBuilder().addStatement("l.count").addStatement("lb").toScript())
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "from_id")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void createTopicComment(ResponseListener callback, int ownerId, int photoId, String message) {
        execute(PhotosRequests.newPhotoLikeRequest().setOwnerId7(ownerId).setPhotoId2(photoId).setMessage2(message), callback, false);
    }

    final public void deletePhotoComment(ResponseListener callback, int ownerId, int photoId, int commentId) {
        execute(PhotosRequests.newPhotoReportRequest()
            .setPhotoId3(ownerId)
            .setCid2(commentId)
            .setOwnerId8(photoId), callback, false);
    }

    final public void executeRequest(ResponseListener callback, ApiRequest3 request) {
        execute(request, callback, false);
    }

    final public void enqueueRequest(ResponseListener callback, ApiRequest3 request) {
        execute(request, callback, false);
    }

    final public void fetchPhotoList(ResponseListener callback, int userId, String filter, int offset, int count) {
        execute(GroupsApi.newGetGroups()
            .setUserId(userId)
            .setFilter(filter)
            .setExtended(true)
            .setOffset(offset)
            .setCount(count), callback, false);
    }

    final public void fetchMessagesGet(ResponseListener callback, int groupId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("u", GroupsApi.newGetMembers().setGroupId(groupId).setOffset(offset).setCount(count))
            .addReturn()
            .asArray()
            .addStatement("u.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("u.users"))
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("u.users")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void deleteItem(ResponseListener callback, int groupId) {
        execute(new GroupMembershipRequest("leave").setGroupId(groupId), callback, false);
    }

    final public void joinGroup(ResponseListener callback, int groupId) {
        execute(new GroupMembershipRequest("join").setGroupId(groupId), callback, false);
    }

    final public void fetchPhotoSearch(ResponseListener callback, String query, int offset, int count) {
        execute(GroupsApi.newSearch().setQuery(query).setOffset(offset).setCount(count), callback, false);
    }

    final public void fetchIds(ResponseListener callback, int offset, int count) {
        execute(GroupsApi.newGetCount().setOffset(offset).setCount(count), callback, false);
    }

    final public void setLike(ResponseListener callback, String type, int ownerId, int itemId, boolean add) {
        LikeRequest req = (add ? new LikeRequest("add") : new LikeRequest("delete"))
            .setType(type)
            .setOwnerId(ownerId)
            .setItemId(itemId);
        execute(req, callback, false);
    }

    final public void fetchLikes(ResponseListener callback, String type, int itemId, int ownerId,
            int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("p", LikesRequests.newGetList()
                .setType(type)
                .setItemId(itemId)
                .setOwnerId(ownerId)
                .setOffset(offset)
                .setCount(count))
            .addReturn()
            .asArray()
            .addStatement("p.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("p.users"))
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("p.users")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchWallPosts(ResponseListener callback, int ownerId, int offset, int count) {
        execute(ActivityRequests.newGet().setOwnerId(ownerId).setOffset(offset).setCount(count), callback, false);
    }

    final public void requestActivityPage(ResponseListener callback, int offset, int count) {
        execute(ActivityRequests.newGetPage().setOffset(offset).setCount(count), callback, false);
    }

    final public void createItemComment(ResponseListener callback, int ownerId, int itemId, String text) {
        execute(VideoFactory.newVideo().withVid(ownerId).withOwnerId(itemId).withMessage(text), callback, false);
    }

    final public void fetchPhotos(ResponseListener callback) {
        String code = new CodeBuilder()
            .declareRequest("u", FaveRequests.newGetUsers().setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchFriends(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPosts().setOffset(offset).setCount(count), callback, false);
    }

    final public void fetchMessages(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetLinks().setExtended(true).setOffset(offset).setCount(count), callback, false);
    }

    private void execute(ApiRequest3 request) {
        execute(request, null, false);
    }

    private void execute(ApiRequest3 request, ResponseListener callback, boolean flag) {
        execute(request, callback, flag, false);
    }

    private void execute(ApiRequest3 request, ResponseListener callback, boolean flag, boolean extra) {
        request.setLang(session.getLocale());
        Url call = new Url("{vk_api}" + request.getMethodName(), request.getParams());
        enqueue(new ApiRequest(this, call, callback, flag));
    }

    // Wraps generated code into a single execute request.
    private void requestRaw(String code, ResponseListener callback, boolean flag) {
        execute(DatabaseRequests.newGeneralRequest().withCode(code), callback, flag, false);
    }

    final public void enqueue(ApiRequest request) {
        pending.addElement(request);
    }

    public final void run() {
        while (true) {
            try {
                while (true) {
                    boolean ready = throttle.isReady();
                    int index = 0;
                    // Drops finished requests, starts the first idle one, otherwise waits.
                    while (true) {
                        boolean busy;
                        if (index < pending.size()) {
                            ApiRequest request = (ApiRequest) pending.elementAt(index);
                            if (!ready) {
                                request.postpone();
                            }
                            if (!request.isResultReady() && !request.isAborted() && !request.isFailed()) {
                                if (request.isSent()) {
                                    index++;
                                    continue;
                                }
                                request.execute(throttle);
                                busy = true;
                            } else {
                                pending.removeElementAt(index);
                                busy = true;
                            }
                        } else {
                            busy = false;
                        }
                        if (!busy) {
                            clock.waitFor(250L);
                        }
                        break;
                    }
                }
            } catch (OutOfMemoryError e) {
                session.clearSession();
            } catch (ArrayIndexOutOfBoundsException e) {
                // the queue was cleared meanwhile: look at it again
            }
        }
    }

    final public void clear() {
        pending.removeAllElements();
    }

    // The signed-in user, as the callers ask for it

    final public boolean isLoggedIn() {
        return throttle.isReady();
    }

    final public int getUserId() {
        return throttle.getWaitTime();
    }

    final public int getViewerId() {
        return throttle.getWaitTime();
    }

    final public int nextCallId() {
        return throttle.getWaitTime();
    }
}
