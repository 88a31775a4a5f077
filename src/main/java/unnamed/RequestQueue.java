package unnamed;

import java.util.Vector;

final public class RequestQueue implements Runnable {
    private final Keyed listener;
    private final AppHost session;
    private final Throttle throttle;
    private final Signal clock;
    private final Vector pending;
    private final TaskExecutor executor;

    public RequestQueue(Keyed listener, AppHost session) {
        this.session = session;
        this.listener = listener;
        this.throttle = new Throttle(this);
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

    final public Throttle getThrottle() {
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

    final public void executeRaw(ResponseListener callback, int uid, int chatId,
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

    final public void requestMessageById(ResponseListener callback, int msgId) {
        execute(MessagesApi.setMidRequest().setMid(msgId), callback, false);
    }

    final public void queueAction(int uid, int chatId) {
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestUserByName(ResponseListener callback, String mids) {
        execute(MessagesApi.get().setMids2(mids).setOffset8(0), callback, false);
    }

    final public void requestMessages(ResponseListener callback, String out, int peerId,
            int offset, String filters) {
        requestMessagesWith(callback, out, peerId, offset, MessagesApi.getDialogs(), filters);
    }

    final public void requestDialogs(ResponseListener callback, int peerId, int offset) {
        requestMessagesWith(callback, "0", peerId, offset, MessagesApi.getHistory(), "");
    }

    private void requestMessagesWith(ResponseListener callback, String out, int peerId,
            int offset, GetByIdRequest base, String filters) {
        base.setOut(out)
            .setId(peerId)
            .setOffset8(offset)
            .setCount8(0);
        if (Url.isEmpty(filters) > 0) {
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestChat(ResponseListener callback, int sign, int ownerId, int offset) {
        ChatRequest base = MessagesApi.getChatRequest()
            .setOwnerId2(ownerId)
            .setFirst(offset);
        if (sign < 0) {
            base.setPeer(-sign);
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestSearchFriends(ResponseListener callback, String mid, int offset, int count) {
        String search = MessagesApi.getLastRequest()
            .setQuery(mid)
            .setOffset(offset)
            .setCount(count)
            .build();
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestCurrentUser(ResponseListener callback) {
        execute(MessagesApi.getCurrentUser(), callback, false);
    }

    final public void requestByPeer(ResponseListener callback, int uid, int chatId) {
        PeerRequest req = MessagesApi.newPeerRequest();
        if (chatId > 0) {
            req.setPeerChatId(chatId);
        } else {
            req.setPeerUid(uid);
        }
        execute(req, callback, false);
    }

    final public void requestByIds(ResponseListener callback, String ids, boolean flag) {
        execute(MessagesApi.newIdsRequest().setIds(ids), callback, flag);
    }

    final public void requestPair(ResponseListener callback, String uids, String title) {
        execute(MessagesApi.newBaseRequest().setUids(uids).setTitle(title), callback, false);
    }

    final public void requestFriends(ResponseListener callback, int userId) {
        String code = new CodeBuilder()
            .declareRequest("u", MessagesApi.getUsersRequest()
                .setUserId(userId)
                .setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestCounters(ResponseListener callback, int peerId, int msgId) {
        execute(MessagesApi.getHistoryRequest()
            .setChatId(peerId)
            .setStartMessageId(msgId), callback, false);
    }

    final public void requestAlbum(ResponseListener callback, int uid, String name) {
        execute(MessagesApi.getDialogsRequest()
            .setChatId2(uid)
            .setTitle2(name), callback, false);
    }

    final public void requestGroupSearch(ResponseListener callback, int offset, int count) {
        execute(MessagesApi.getPeerRequest()
            .setChatId(offset)
            .setStartMessageId(count), callback, false);
    }

    final public void requestGroup(ResponseListener callback, int chatId) {
        execute(MessagesApi.getChatInfo().setChatId3(chatId), callback, false);
    }

    final public void requestFeed(ResponseListener callback, String usersCsv, String groupsCsv) {
        String code = new CodeBuilder()
            .addReturn()
            .asObject()
            .declareRequest("u", UsersFactory.newGetUsers()
                .setUserId(usersCsv)
                .addFields("photo_rec,can_write_private_message"))
            .declareRequest("g", GroupsApi.getGroupsById().setGroupIds(groupsCsv))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestFriendList(ResponseListener callback, int uid, int order,
            int listId, int mutual, String listType) {
        FriendsGetRequest2 base = UserProfile.newGetFriends()
            .setUserId2(uid)
            .setOrder(order)
            .setListId(listId)
            .setOffset5(mutual)
            .setFields("online,photo_rec,can_write_private_message,last_seen");
        if ("friends".equals(listType)) {
            base.setOrder("hints");
        }
        String friendsExpr = "((" + CodeBuilder.memberAccess(
            "(" + UsersFactory.newGetUsers().setUserId(String.valueOf(uid)).addFields("counters").build() + ')',
            "counters") + ")[0])." + "friends";
        String code = new CodeBuilder()
            .declareRequest("f", base)
            .addReturn()
            .asArray()
            .addStatement(JsonArrayBuilder.addRequest(new JsonArrayBuilder().addElement(friendsExpr).build(), "f"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("f", "uid")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestOnlineUsers(ResponseListener callback) {
        execute(UserProfile.friendsGetLists(), callback, false);
    }

    final public void requestFeedback(ResponseListener callback) {
        execute(UserProfile.friendsGetRequests(), callback, false);
    }

    final public void requestVideo(ResponseListener callback, int callId) {
        execute(UserProfile.friendsGetOnline().setUserId2(callId), callback, false);
    }

    final public void requestComments(ResponseListener callback, int noteId) {
        execute(UserProfile.friendsDelete().setUserId(noteId), callback, false);
    }

    final public void requestNote(ResponseListener callback, int ownerId) {
        execute(UserProfile.friendsAdd().setUserId(ownerId), callback, false);
    }

    final public void requestTopicPosts(ResponseListener callback, int ownerId) {
        execute(UserProfile.friendsGetMutual().setTargetUid(ownerId), callback, false);
    }

    final public void requestOnlineFlag(ResponseListener callback, String uids, boolean flag) {
        requestRaw(new CodeBuilder()
            .declareVar("u", new JsonArrayBuilder().addElement(uids).build())
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("u"))
                .addFields("online,photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("u")))
            .build(), callback, flag);
    }

    final public void requestOnline(ResponseListener callback, String uids) {
        requestOnlineFlag(callback, uids, false);
    }

    final public void requestStatus(ResponseListener callback, String uids, int c, int o) {
        String code = new CodeBuilder()
            .declareRequest("u", UsersFactory.newUserList()
                .setUserId(uids)
                .setCount5(c)
                .setOffset5(o)
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestSearchCount(ResponseListener callback, String query, int radius, int offset, int order) {
        String code = new CodeBuilder()
            .declareRequest("s", SearchRequests.newSearch(query)
                .setOffset5(radius)
                .setCount5(offset)
                .setOrder(order))
            .addReturn()
            .asArray()
            .addStatement("s.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("s.users"))
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("s.users")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestProfiles(ResponseListener callback, int ownerId, String filters, int day) {
        NewsfeedGetRequest base = NewsfeedRequests.newGet()
            .setFilters(filters)
            .setOffset11(day)
            .setStartTime(Clock.now() - 2678400)
            .setMaxPhotos(1024);
        if (ownerId != 0) {
            base.setSourceIds((ownerId < 0 ? "g" : "u") + Math.abs(ownerId));
        }
        String code = new CodeBuilder()
            .declareRequest("n", base)
            .addReturn()
            .asArray()
            .addStatement("n")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("n.profiles", "uid")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestProfilesByIds(ResponseListener callback, String query, int count) {
        String code = new CodeBuilder()
            .declareRequest("n", NotesCreateCommentBase.newGet()
                .setQuery(query)
                .setCount(count)
                .setStartTime(Clock.now() - 2678400))
            .addReturn()
            .asArray()
            .addStatement("n")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("n.profiles", "uids")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestCounts(ResponseListener callback) {
        String code = new CodeBuilder()
            .setOwnerId(Photo.newGet().build())
            .addReturn()
            .asObject()
            .addStatement("nm", MessagesApi.getDialogs().setFilters("1").build() + "[0]")
            .declareRequest("nf", UserProfile.friendsGetRequests().setOwnerId(1))
            .addStatement("ng", GroupsApi.newGetCount().build() + "[0]")
            .build();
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
            .rawCall(DatabaseRequests.newCountriesRequest().setCountries(CodeBuilder.pluck("i", "country")))
            .rawCall(DatabaseRequests.newCitiesRequest().setCities(CodeBuilder.pluck("i", "city")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestCounter(ResponseListener callback, int offset, int startMsg, int count) {
        NotesGetRequest base = NotesRequests.newGetRequest()
            .setOffset9(offset)
            .setStartMessageId(startMsg)
            .setCount9(count);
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestEvents(ResponseListener callback, int ownerId, int commentId) {
        execute(NotesRequests.newAddRequest().setOwnerId(ownerId).setAttachment(commentId), callback, false, true);
    }

    final public void requestPhotoList(ResponseListener callback, int commentId) {
        execute(NotesRequests.newDeleteRequest().setNid3(commentId), callback, false);
    }

    final public void requestNotes(ResponseListener callback, String title, String text, int privacy, int commentPrivacy) {
        execute(NotesRequests.newCreateRequest()
            .setTitle4(title)
            .setText2(text)
            .setPrivacy2(privacy)
            .setCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void requestNoteEdit(ResponseListener callback, int privacy, String title, String text,
            int commentPrivacy, int noteId) {
        execute(NotesRequests.newEditRequest()
            .setPrivacy2(privacy)
            .setText2(text)
            .setTitle4(title)
            .setCommentPrivacy(commentPrivacy)
            .setNoteId(noteId), callback, false);
    }

    final public void requestNoteComments(ResponseListener callback, int noteId, int ownerId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", NotesRequests.newCommentsRequest()
                .setNid3(noteId)
                .setOwnerId(ownerId)
                .setOffset(offset)
                .setCount(count)
                .setSort(listener.isReverseOrder() ? 1 : 0))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "uid"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "uids")))
            .addStatement("c")
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestAddNoteComment(ResponseListener callback, int noteId, int ownerId,
            String message, int replyTo) {
        execute(NotesRequests.newAddCommentRequest()
            .setNid3(noteId)
            .setOwnerId(ownerId)
            .setMessage(message)
            .setReplyTo(replyTo), callback, false);
    }

    final public void requestDeleteNoteComment(ResponseListener callback, int commentId, int ownerId) {
        execute(new NoteCommentDeleteRequest().setCommentId(commentId).setOwnerId(ownerId), callback, false);
    }

    final public void requestWallPosts(ResponseListener callback, int ownerId, int offset, int count, String filter) {
        CodeBuilder builder = new CodeBuilder().declareRequest("w", WallRequests.newGet()
            .setOwnerId(ownerId)
            .setOffset(offset)
            .setCount(count)
            .setFilter(filter)
            .setExtended(true));
        if (ownerId > 0) {
            builder.declareVar("i",
                UsersFactory.newGetUsers().setUserId(String.valueOf(ownerId)).addFields("can_post,can_see_all_posts").build()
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
                ? new JsonArrayBuilder().addElement("i.can_post").addElement("i.can_see_all_posts").build()
                : new JsonArrayBuilder().addElement(1).addElement(1).build())
            .build().toString();
        requestRaw(code, callback, false);
    }

    final public void requestWallToggle(ResponseListener callback, int ownerId, int postId, boolean add,
            boolean withMessage, String message) {
        WallItemRequest req = (add ? WallRequests.newAddRequest() : WallRequests.newDeleteRequest())
            .setOwnerId(ownerId)
            .setPostId(postId);
        if (withMessage) {
            req.setWithMessage(withMessage).setMessage(message);
        }
        execute(req, callback, false);
    }

    final public void requestWallComments(ResponseListener callback, int ownerId, int postId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", WallRequests.newGetComments()
                .setOwnerId(ownerId)
                .setPostId(postId)
                .setOffset(offset)
                .setCount(count)
                .setNeedLikes(true)
                .setSort(listener.isReverseOrder() ? "desc" : "asc"))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "uid"))
                .addFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "uid")))
            .addStatement("c")
            .rawCall(UsersFactory.newGetUsers().setUserId(CodeBuilder.pluck("c", "reply_to_uid")).setOrder("dat"))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestAddWallComment(ResponseListener callback, int ownerId, int postId,
            String message, int replyTo) {
        execute(WallRequests.newAddCommentRequest()
            .setCommentOwnerId(ownerId)
            .setCommentPostId(postId)
            .setText(message)
            .setReplyToComment(replyTo), callback, false);
    }

    final public void requestWallDelete(ResponseListener callback, int ownerId, int postId) {
        execute(WallRequests.newDeletePostRequest().setOwnerId(ownerId).setPostId(postId), callback, false);
    }

    final public void requestWallPost(ResponseListener callback, int ownerId, String message,
            String attachments, boolean flag) {
        WallPublishRequest req = WallRequests.newPostRequest()
            .setOwnerId(ownerId)
            .setMessage(message)
            .setAttachments(attachments);
        if (ownerId < 0) {
            req.setFromGroup(flag);
        } else {
            req.setFriendsOnly(flag);
        }
        execute(req, callback, false);
    }

    final public void requestWallEdit(ResponseListener callback, int ownerId, int postId,
            String message, String attachments) {
        execute(WallRequests.newEditPostRequest()
            .setPostId(postId)
            .setOwnerId(ownerId)
            .setMessage(message)
            .setAttachments(attachments), callback, false);
    }

    final public void requestWallRepost(ResponseListener callback, int ownerId, int postId) {
        execute(WallRequests.newRepostRequest().setOwnerId(ownerId).setPostId(postId), callback, false);
    }

    final public void requestWallById(ResponseListener callback, String posts) {
        String ids = CodeBuilder.raw(JsonArrayBuilder.addRequest(
            CodeBuilder.memberAccess("w", "from_id"), CodeBuilder.memberAccess("w", "copy_owner_id")));
        String code = new CodeBuilder()
            .declareRequest("w", WallRequests.newGetById().setPosts(posts))
            .addReturn()
            .asObject()
            .declareRequest("profiles", UsersFactory.newGetUsers()
                .setUserId(ids)
                .addFields("photo_rec,can_write_private_message"))
            .declareRequest("are_friends", UserProfile.newGetUsers().setUserId(ids))
            .addStatement("wall", "w")
            .build();
        requestRaw(code, callback, false);
    }

    final public void queueAccountUpdate(String value) {
        execute(AccountRequests.newSetRequest().setValue(value));
    }

    final public void requestAccountInfo(ResponseListener callback) {
        execute(AccountRequests.newGetInfo(), callback, false);
    }

    final public void requestDefaultList(ResponseListener callback, int offset, int count) {
        execute(MethodRequests.newGet().setOffset(offset).setCount(count), callback, false);
    }

    final public void requestByMethod(ResponseListener callback, int ownerId, int itemId, int limit, String method) {
        execute(new MethodRequest(method).setLimit(limit).setItemId(itemId).setOwnerId(ownerId), callback, false);
    }

    final public void requestAudio(ResponseListener callback, String audioIds, int ownerId, int albumId) {
        execute(AudioRequests.newGet().setAudioIds(audioIds).setAlbumId(albumId).setOwnerId(ownerId), callback, false);
    }

    final public void requestAudioIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("l", AudioRequests.newGet().setOwnerId(ownerId).setAlbumId(albumId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("l", "aid"))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestAudioSearch(ResponseListener callback, String query, int count, int offset) {
        execute(AudioRequests.newSearch().setQuery(query).setCount(count).setOffset(offset), callback, false);
    }

    final public void requestAudioAlbums(ResponseListener callback, int ownerId) {
        execute(AudioRequests.newGetAlbums().setOwnerId(ownerId), callback, false);
    }

    final public void queueAudioAdd(int ownerId, int audioId, int audioOwnerId) {
        AudioAddRequest req = AudioRequests.newAddRequest().setAudioId(audioId).setAudioOwnerId(audioOwnerId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req);
    }

    final public void queueAudioDelete(int audioId, int ownerId) {
        execute(AudioRequests.newDeleteRequest().setAudioId(audioId).setOwnerId(ownerId));
    }

    final public void requestAudioEdit(ResponseListener callback, int audioId, int ownerId,
            String artist, String title, String text) {
        execute(AudioRequests.newEditRequest()
            .setAudioId(audioId)
            .setOwnerId(ownerId)
            .setArtist(artist)
            .setTitle(title)
            .setText(text), callback, false);
    }

    final public void requestAudioReorder(ResponseListener callback, int audioId, int after, int before) {
        execute(AudioRequests.newReorderRequest().setAudioId(audioId).setAfter(after).setBefore(before), callback, false);
    }

    final public void requestAddAudioAlbum(ResponseListener callback, int ownerId, String title) {
        AudioAlbumRequest req = AudioRequests.newAddAlbumRequest().setTitle(title);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestEditAudioAlbum(ResponseListener callback, int ownerId, String title, int albumId) {
        AudioAlbumEditRequest req = AudioRequests.newEditAlbumRequest().setTitle(title).setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestDeleteAudioAlbum(ResponseListener callback, int ownerId, int albumId) {
        AudioAlbumDeleteRequest req = AudioRequests.newDeleteAlbumRequest().setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestMoveAudio(ResponseListener callback, String audioIds, int albumId) {
        execute(AudioRequests.newMoveToAlbumRequest().setAudioIds(audioIds).setAlbumId(albumId), callback, false);
    }

    final public void requestPhotos(ResponseListener callback, String albumId, int offset, int count, int ownerId) {
        execute(PhotosApi.newGetPhotos(albumId)
            .setOwnerId(ownerId)
            .setOffset(offset)
            .setCount(count)
            .setExtended(true)
            .setReverse(listener.isPhotoFlagSet() ? 0 : 1), callback, false);
    }

    final public void requestPhotoAlbumIds(ResponseListener callback, int ownerId) {
        String code = new CodeBuilder()
            .declareRequest("a", PhotosApi.newGetAlbums().setOwnerId(ownerId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("a", "aid"))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestPhotoAlbums(ResponseListener callback, int ownerId, String albumIds) {
        String code = new CodeBuilder()
            .declareRequest("a", PhotosApi.newGetAlbums().setOwnerId(ownerId).setAlbumIds(albumIds).setNeedCovers(true))
            .addReturn()
            .addStatement("a")
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestPhotoIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("p", PhotosApi.newGetPhotoIds().setOwnerId(ownerId).setAlbumId(albumId))
            .addReturn()
            .addStatement(CodeBuilder.memberAccess("p", "pid"))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestPhotosById(ResponseListener callback, String photos) {
        execute(PhotosApi.newGetById().setPhotos(photos).setExtended(true), callback, false);
    }

    final public void requestCreatePhotoAlbum(ResponseListener callback, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosApi.newCreateAlbum()
            .setTitle(title)
            .setDescription(description)
            .setPrivacy(privacy)
            .setCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void requestEditPhotoAlbum(ResponseListener callback, int albumId, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosApi.newEditAlbum()
            .setAlbumId(albumId)
            .setTitle(title)
            .setDescription(description)
            .setPrivacy(privacy)
            .setCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void queueDeletePhotoAlbum(int albumId, int ownerId) {
        execute(PhotosApi.newDeleteAlbum().setAlbumId(albumId).setOwnerId(ownerId));
    }

    final public void requestPhotoAlbumCount(ResponseListener callback, int ownerId) {
        execute(PhotosApi.newGetAlbumsCount().setOwnerId(ownerId), callback, false);
    }

    final public void requestSetAlbumCover(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosApi.newMakeCover().setOwnerId(ownerId).setPhotoId(photoId), callback, false);
    }

    final public void requestEditPhoto(ResponseListener callback, int ownerId, int photoId, String caption) {
        execute(PhotosApi.newEditPhoto().setOwnerId(ownerId).setPhotoId(photoId).setCaption(caption), callback, false);
    }

    final public void requestDeletePhoto(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosApi.newDeletePhoto().setOwnerId(ownerId).setPhotoId(photoId), callback, false);
    }

    final public void requestMovePhoto(ResponseListener callback, int ownerId, int photoId, int targetAlbumId) {
        execute(PhotosApi.newMovePhoto()
            .setOwnerId(ownerId)
            .setPhotoId(photoId)
            .setTargetAlbumId(targetAlbumId), callback, false);
    }

    final public void requestPhotoComments(ResponseListener callback, int ownerId, int photoId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", PhotosApi.newGetComments()
                .setOwnerId(ownerId)
                .setPhotoId(photoId)
                .setOffset(offset)
                .setCount(count)
                .setSort(listener.isReverseOrder() ? "asc" : "desc"))
            .declareRequest("t", PhotosApi.newGetTags().setOwnerId(ownerId).setPhotoId(photoId))
            .declareRequest("l", LikesRequests.newGetList().setType("photo").setItemId(photoId).setOwnerId(ownerId).setCount(1))
            .declareRequest("lb", LikesRequests.newIsLiked().setType("photo").setItemId(photoId).setOwnerId(ownerId))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.pluck("c", "from_id"))
                .addFields("photo_rec,can_write_private_message"))
            .addStatement("t")
            .addStatement("c")
            .addStatement(new JsonArrayBuilder().addElement("l.count").addElement("lb").build())
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("c", "from_id")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestAddPhotoComment(ResponseListener callback, int ownerId, int photoId, String message) {
        execute(PhotosApi.newCreateComment().setOwnerId(ownerId).setPhotoId(photoId).setMessage(message), callback, false);
    }

    final public void requestDeletePhotoComment(ResponseListener callback, int ownerId, int photoId, int commentId) {
        execute(PhotosApi.newDeleteComment()
            .setOwnerId(ownerId)
            .setCommentId(commentId)
            .setPhotoId(photoId), callback, false);
    }

    final public void executeRequest(ResponseListener callback, ApiRequest3 request) {
        execute(request, callback, false);
    }

    final public void enqueueRequest(ResponseListener callback, ApiRequest3 request) {
        execute(request, callback, false);
    }

    final public void requestGroups(ResponseListener callback, int userId, String filter, int offset, int count) {
        execute(GroupsApi.newGetGroups()
            .setUserId(userId)
            .setFilter(filter)
            .setExtended(true)
            .setOffset(offset)
            .setCount(count), callback, false);
    }

    final public void requestGroupMembers(ResponseListener callback, int groupId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("u", GroupsApi.newGetMembers().setGroupId(groupId).setOffset(offset).setCount(count))
            .addReturn()
            .asArray()
            .addStatement("u.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserId(CodeBuilder.raw("u.users"))
                .addFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.raw("u.users")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestLeaveGroup(ResponseListener callback, int groupId) {
        execute(new GroupMembershipRequest("leave").setGroupId(groupId), callback, false);
    }

    final public void requestJoinGroup(ResponseListener callback, int groupId) {
        execute(new GroupMembershipRequest("join").setGroupId(groupId), callback, false);
    }

    final public void requestSearchGroups(ResponseListener callback, String query, int offset, int count) {
        execute(GroupsApi.newSearch().setQuery(query).setOffset(offset).setCount(count), callback, false);
    }

    final public void requestGroupList(ResponseListener callback, int offset, int count) {
        execute(GroupsApi.newGetCount().setOffset(offset).setCount(count), callback, false);
    }

    final public void requestLike(ResponseListener callback, String type, int ownerId, int itemId, boolean add) {
        LikeRequest req = (add ? new LikeRequest("add") : new LikeRequest("delete"))
            .setType(type)
            .setOwnerId(ownerId)
            .setItemId(itemId);
        execute(req, callback, false);
    }

    final public void requestLikes(ResponseListener callback, String type, int itemId, int ownerId,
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
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestActivity(ResponseListener callback, int ownerId, int offset, int count) {
        execute(ActivityRequests.newGet().setOwnerId(ownerId).setOffset(offset).setCount(count), callback, false);
    }

    final public void requestActivityPage(ResponseListener callback, int offset, int count) {
        execute(ActivityRequests.newGetPage().setOffset(offset).setCount(count), callback, false);
    }

    final public void requestSetStatus(ResponseListener callback, int ownerId, int itemId, String text) {
        execute(StatusRequests.newSet().setOwnerId(ownerId).setItemId(itemId).setText(text), callback, false);
    }

    final public void requestFaveUsers(ResponseListener callback) {
        String code = new CodeBuilder()
            .declareRequest("u", FaveRequests.newGetUsers().setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addStatement("u")
            .rawCall(UserProfile.newGetUsers().setUserId(CodeBuilder.pluck("u", "uid")))
            .build();
        requestRaw(code, callback, false);
    }

    final public void requestFavePosts(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPosts().setOffset(offset).setCount(count), callback, false);
    }

    final public void requestFaveItems(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetLinks().setOffset(offset).setCount(count).setExtended(true), callback, false);
    }

    private void execute(ApiRequest3 request) {
        execute(request, null, false);
    }

    private void execute(ApiRequest3 request, ResponseListener callback, boolean flag) {
        execute(request, callback, flag, false);
    }

    private void execute(ApiRequest3 request, ResponseListener callback, boolean flag, boolean extra) {
        request.setAccessToken(session.getAccessToken());
        HttpRequest call = new HttpRequest("{vk_api}" + request.getMethod(), request.getParams());
        enqueue(new PendingRequest(this, call, callback, flag));
    }

    // Wraps generated code into a single execute request.
    private void requestRaw(String code, ResponseListener callback, boolean flag) {
        execute(DatabaseRequests.newExecuteRequest().setCode(code), callback, flag, false);
    }

    final public void enqueue(PendingRequest request) {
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
                            PendingRequest request = (PendingRequest) pending.elementAt(index);
                            if (!ready) {
                                request.postpone();
                            }
                            if (!request.isDone() && !request.isCancelled() && !request.isFailed()) {
                                if (request.isRunning()) {
                                    index++;
                                    continue;
                                }
                                request.start(throttle);
                                busy = true;
                            } else {
                                pending.removeElementAt(index);
                                busy = true;
                            }
                        } else {
                            busy = false;
                        }
                        if (!busy) {
                            clock.waitMillis(250L);
                        }
                        break;
                    }
                }
            } catch (OutOfMemoryError e) {
                session.onOutOfMemory();
            }
        }
    }

    final public void clear() {
        pending.removeAllElements();
    }
}
