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
            req.withChatId(chatId);
        } else {
            req.withUid(uid);
        }
        if (isDm) {
            req.setType(1);
        } else {
            req.setType(0);
            req.withTitle(title);
        }
        execute(req, callback, isDm);
    }

    final public void requestById(ResponseListener callback, int msgId) {
        execute(MessagesApi.delete().setMid(msgId), callback, false);
    }

    final public void sendTyping(int uid, int chatId) {
        SetActivityRequest req = MessagesApi.setActivity().setType("typing");
        if (chatId > 0) {
            req.withChatId(chatId);
        } else {
            req.withUid(uid);
        }
        execute(req, null, true);
    }

    final public void requestWall(ResponseListener callback, int msgId) {
        String code = new CodeBuilder()
            .declareRequest("m", MessagesApi.getById().withMids(String.valueOf(msgId)))
            .declareVar("ma", "m[1].attachments")
            .declareVar("u", CodeBuilder.memberAccess(CodeBuilder.memberAccess("ma", "wall"), "from_id"))
            .addReturn()
            .asArray()
            .addElement("ma")
            .rawCall(UsersFactory.newGetUsers().setUserIds(CodeBuilder.raw("u")))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("u")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestUserByName(ResponseListener callback, String mids) {
        execute(MessagesApi.getById().withMids(mids).withCount(0), callback, false);
    }

    final public void fetchByMethod(ResponseListener callback, String out, int peerId,
            int offset, String filters) {
        requestMessagesWith(callback, out, peerId, offset, MessagesApi.get(), filters);
    }

    final public void fetchDirect(ResponseListener callback, int peerId, int offset) {
        requestMessagesWith(callback, "0", peerId, offset, MessagesApi.getDialogs(), "");
    }

    private void requestMessagesWith(ResponseListener callback, String out, int peerId,
            int offset, GetByIdRequest base, String filters) {
        base.setOut(out)
            .withOffset(peerId)
            .withCount(offset)
            .withZeroPreviewLength(0);
        if (BoundedBuffer.lengthOf(filters) > 0) {
            base.setFilters(filters);
        }
        dispatchRequest(callback, base, out.equals("1"));
    }

    // Builds the users + profiles compound code for message-list responses.

    private void dispatchRequest(ResponseListener callback, ApiCall mainRequest, boolean compact) {
        String code = new CodeBuilder()
            .declareRequest("m", mainRequest)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("m", "uid"))
                .withFields("photo_rec,can_write_private_message")
                .setNameCase(compact ? "dat" : "nom"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("m", "uid")))
            .addElement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchHistory(ResponseListener callback, int sign, int ownerId, int offset) {
        GetHistoryRequest base = MessagesApi.getHistory()
            .withOffset(ownerId)
            .withCount(offset);
        if (sign < 0) {
            base.withChatId(-sign);
        } else {
            base.setUid(sign);
        }
        String code = new CodeBuilder()
            .declareRequest("m", base)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("m", "from_id"))
                .withFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("m", "from_id")))
            .addElement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchSaved(ResponseListener callback, String mid, int offset, int count) {
        String search = MessagesApi.search()
            .setQuery(mid)
            .setOffset(offset)
            .setCount(count)
            .toCallString();
        ApiCall base = MessagesApi.getById()
            .withMids(CodeBuilder.pluck('(' + search + ')', "mid"))
            .withCount(0);
        String code = new CodeBuilder()
            .declareRequest("m", base)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("m", "uid"))
                .withFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("m", "uid")))
            .addElement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void addListener(ResponseListener callback) {
        execute(MessagesApi.getLongPollServer(), callback, false);
    }

    final public void requestPhotos(ResponseListener callback, int uid, int chatId) {
        MessagesPeerRequest req = MessagesApi.deleteDialog();
        if (chatId > 0) {
            req.setChatId(chatId);
        } else {
            req.setUid(uid);
        }
        execute(req, callback, false);
    }

    final public void sendMessage(ResponseListener callback, String ids, boolean flag) {
        execute(MessagesApi.markAsRead().setMids(ids), callback, flag);
    }

    final public void createChat(ResponseListener callback, String uids, String title) {
        execute(MessagesApi.createChat().setUids(uids).setTitle(title), callback, false);
    }

    final public void getUserInfo(ResponseListener callback, int userId) {
        String code = new CodeBuilder()
            .declareRequest("u", MessagesApi.getChatUsers()
                .withChatId(userId)
                .setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void addUserToChat(ResponseListener callback, int peerId, int msgId) {
        execute(MessagesApi.addChatUser()
            .setChatId(peerId)
            .setUid(msgId), callback, false);
    }

    final public void renameChat(ResponseListener callback, int uid, String name) {
        execute(MessagesApi.editChat()
            .withChatId(uid)
            .withTitle(name), callback, false);
    }

    final public void leaveChat(ResponseListener callback, int offset, int count) {
        execute(MessagesApi.removeChatUser()
            .setChatId(offset)
            .setUid(count), callback, false);
    }

    final public void fetchChat(ResponseListener callback, int chatId) {
        execute(MessagesApi.getChat().withChatId(chatId), callback, false);
    }

    final public void getUsersAndGroups(ResponseListener callback, String usersCsv, String groupsCsv) {
        String code = new CodeBuilder()
            .addReturn()
            .asObject()
            .declareRequest("u", UsersFactory.newGetUsers()
                .setUserIds(usersCsv)
                .withFields("photo_rec,can_write_private_message"))
            .declareRequest("g", GroupsApi.getGroupsById().setGroupIds(groupsCsv))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchFriendsList(ResponseListener callback, int uid, int order,
            int listId, int mutual, String listType) {
        FriendsMethodRequest base = UserProfile.newGetFriends()
            .setUserId(uid)
            .setListId(order)
            .withOffset(listId)
            .withCount(mutual)
            .setFields("online,photo_rec,can_write_private_message,last_seen");
        if ("friends".equals(listType)) {
            base.setOrder("hints");
        }
        String friendsExpr = "((" + CodeBuilder.memberAccess(
            "(" + UsersFactory.newGetUsers().setUserIds(String.valueOf(uid)).withFields("counters").toCallString() + ')',
            "counters") + ")[0])." + "friends";
        String code = new CodeBuilder()
            .declareRequest("f", base)
            .addReturn()
            .asArray()
            .addElement(JsonArrayBuilder.concat(new JsonArrayBuilder().addElement(friendsExpr).toScript(), "f"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("f", "uid")))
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
            .declareVar("u", new JsonArrayBuilder().addElement(uids).toScript())
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.raw("u"))
                .withFields("online,photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("u")))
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
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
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
            .addElement("s.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.raw("s.users"))
                .withFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("s.users")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchProfiles(ResponseListener callback, int ownerId, String filters, int offset, int day) {
        NewsfeedGetRequest base = NewsfeedRequests.createGetRequest()
            .setFilters(filters)
            .withCount(day)
            .setStartTime(Clock.now() - 2678400)
            .setMaxPhotos(1024);
        if (ownerId != 0) {
            base.setSourceIds((ownerId < 0 ? "g" : "u") + Math.abs(ownerId));
        }
        String code = new CodeBuilder()
            .declareRequest("n", base.setOffset(offset))
            .addReturn()
            .asArray()
            .addElement("n")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("n.profiles", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchDialogs(ResponseListener callback, String query, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("n", NotificationsRequests.createGetRequest()
                .setFilters(query)
                .withCount(count)
                .setStartTime(Clock.now() - 2678400)
                .setOffset(offset))
            .addReturn()
            .asArray()
            .addElement("n")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("n.profiles", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestCounts(ResponseListener callback) {
        String code = new CodeBuilder()
            .addStatement(Picture.createSetOnlineRequest().toCallString())
            .addReturn()
            .asObject()
            .put("nm", MessagesApi.get().setFilters("1").toCallString() + "[0]")
            .declareRequest("nf", UserProfile.friendsGetRequests().setNeedMessages(1))
            .put("ng", GroupsApi.newGetInvites().toCallString() + "[0]")
            .toScript();
        requestRaw(code, callback, true);
    }

    final public void requestUserInfo(ResponseListener callback, int uid) {
        String code = new CodeBuilder()
            .declareRequest("i", UsersFactory.newGetUsers().setUserIds(String.valueOf(uid))
                .withFields("uid,first_name,last_name,nickname,sex,relation,bdate,country,city,photo_medium,photo_big,"
                    + "contacts,online,education,activity,last_seen,interests,movies,tv,books,games,about"))
            .addReturn()
            .asArray()
            .addElement("i")
            .rawCall(DatabaseRequests.newCountriesRequest().setCids(CodeBuilder.pluck("i", "country")))
            .rawCall(DatabaseRequests.newCitiesRequest().setCids(CodeBuilder.pluck("i", "city")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchWallSearch(ResponseListener callback, int offset, int startMsg, int count) {
        NotesGetRequest base = NotesRequests.newGetRequest()
            .setUid(offset)
            .withOffset(startMsg)
            .withCount(count);
        String code = new CodeBuilder()
            .declareRequest("n", base)
            .addReturn()
            .asArray()
            .addElement("n[0]")
            .addElement(CodeBuilder.memberAccess("n", "nid"))
            .addElement(CodeBuilder.memberAccess("n", "title"))
            .addElement(CodeBuilder.memberAccess("n", "date"))
            .addElement(CodeBuilder.memberAccess("n", "ncom"))
            .addElement(CodeBuilder.memberAccess("n", "read_ncom"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void loadNote(ResponseListener callback, int ownerId, int commentId) {
        // the callers take the note's text alone
        String code = new CodeBuilder()
            .declareRequest("n", NotesRequests.newGetByIdRequest().withNid(ownerId).withOwnerId(commentId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("n", "text"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void requestPhotoList(ResponseListener callback, int commentId) {
        execute(NotesRequests.newDeleteRequest().withNid(commentId), callback, false);
    }

    final public void requestNotes(ResponseListener callback, String title, String text, int privacy, int commentPrivacy) {
        execute(NotesRequests.newAddRequest()
            .withTitle(title)
            .withText(text)
            .withPrivacy(privacy)
            .setCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void requestNoteEdit(ResponseListener callback, int privacy, String title, String text,
            int commentPrivacy, int noteId) {
        execute(NotesRequests.newEditRequest()
            .withPrivacy(privacy)
            .withText(text)
            .withTitle(title)
            .setCommentPrivacy(commentPrivacy)
            .withNid(noteId), callback, false);
    }

    final public void fetchNews(ResponseListener callback, int noteId, int ownerId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", NotesRequests.newGetCommentsRequest()
                .withNid(noteId)
                .withOwnerId(ownerId)
                .withOffset(offset)
                .withCount(count)
                .setSort(listener.isEnabled() ? 1 : 0))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("c", "uid"))
                .withFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("c", "uid")))
            .addElement("c")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void createComment(ResponseListener callback, int noteId, int ownerId,
            String message, int replyTo) {
        execute(NotesRequests.newCreateCommentRequest()
            .withNid(noteId)
            .withOwnerId(ownerId)
            .setMessage(message)
            .setReplyTo(replyTo), callback, false);
    }

    final public void requestLinks(ResponseListener callback, int commentId, int ownerId) {
        execute(new NotesDeleteCommentBase().setCid(commentId).withNoteOwnerId(ownerId), callback, false);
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
                UsersFactory.newGetUsers().setUserIds(String.valueOf(ownerId)).withFields("can_post,can_see_all_posts").toCallString()
                    + "[0]");
        }
        String code = builder
            .addReturn()
            .asObject()
            .put("wall", "w.wall")
            .put("profiles", "w.profiles")
            .put("groups", "w.groups")
            .declareRequest("are_friends", UserProfile.newAreFriends().setUserIds(CodeBuilder.raw(JsonArrayBuilder.concat(
                CodeBuilder.memberAccess("w.wall", "from_id"), CodeBuilder.memberAccess("w.wall", "copy_owner_id")))))
            .put("privacy", ownerId > 0
                ? new JsonArrayBuilder().addElement("i.can_post").addElement("i.can_see_all_posts").toScript()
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
                .setUserIds(CodeBuilder.pluck("c", "uid"))
                .withFields("photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("c", "uid")))
            .addElement("c")
            .rawCall(UsersFactory.newGetUsers().setUserIds(CodeBuilder.pluck("c", "reply_to_uid")).setNameCase("dat"))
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
        PostToWallRequest req = WallFactory.newPost()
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
        execute(WallFactory.newEdit()
            .withPostId(postId)
            .withOwnerId(ownerId)
            .withMessage(message)
            .withAttachment(attachments), callback, false);
    }

    final public void fetch(ResponseListener callback, int ownerId, int postId) {
        execute(WallFactory.newDeleteComment().withCommentOwnerId(ownerId).withCid(postId), callback, false);
    }

    final public void fetchNewsIds(ResponseListener callback, String posts) {
        String ids = CodeBuilder.raw(JsonArrayBuilder.concat(
            CodeBuilder.memberAccess("w", "from_id"), CodeBuilder.memberAccess("w", "copy_owner_id")));
        String code = new CodeBuilder()
            .declareRequest("w", WallFactory.newGetById().withPosts(posts))
            .addReturn()
            .asObject()
            .declareRequest("profiles", UsersFactory.newGetUsers()
                .setUserIds(ids)
                .withFields("photo_rec,can_write_private_message"))
            .declareRequest("are_friends", UserProfile.newAreFriends().setUserIds(ids))
            .put("wall", "w")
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
        execute(SoundPlayer.createGetRequest().setAudioIds(audioIds).setAlbumId(albumId).setOwnerId(ownerId), callback, false);
    }

    final public void getAudioIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("l", SoundPlayer.createGetRequest().setOwnerId(ownerId).setAlbumId(albumId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("l", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void searchAudio(ResponseListener callback, String query, int count, int offset) {
        execute(SoundPlayer.createSearchRequest().withQuery(query).withOffset(count).withCount(offset), callback, false);
    }

    final public void loadText(ResponseListener callback, int ownerId) {
        execute(SoundPlayer.createGetLyricsRequest().withLyricsId(ownerId), callback, false);
    }

    final public void addItem(int ownerId, int audioId, int audioOwnerId) {
        AudioAddRequest req = SoundPlayer.createAddRequest().setAudioId(audioId).setOwnerId(audioOwnerId);
        if (ownerId < 0) {
            req.withGroupId(-ownerId);
        }
        execute(req);
    }

    final public void queueAudioDelete(int audioId, int ownerId) {
        execute(SoundPlayer.createDeleteRequest().setAudioId(audioId).setOwnerId(ownerId));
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
        execute(SoundPlayer.createGetAlbumsRequest().setOwnerId(audioId).withOffset(after).withCount(before), callback, false);
    }

    final public void requestAddAudioAlbum(ResponseListener callback, int ownerId, String title) {
        AlbumAddRequest req = SoundPlayer.createAddAlbumRequest().setTitle(title);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestEditAudioAlbum(ResponseListener callback, int ownerId, String title, int albumId) {
        EditAlbumRequest req = SoundPlayer.createEditAlbumRequest().setTitle(title).setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void requestDeleteAudioAlbum(ResponseListener callback, int ownerId, int albumId) {
        DeleteAlbumRequest req = SoundPlayer.createDeleteAlbumRequest().setAlbumId(albumId);
        if (ownerId < 0) {
            req.setGroupId(-ownerId);
        }
        execute(req, callback, false);
    }

    final public void moveAudio(ResponseListener callback, String audioIds, int albumId) {
        execute(SoundPlayer.createMoveToAlbumRequest().withAudioIds(audioIds).withTargetAlbumId(albumId), callback, false);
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
            .declareRequest("a", PhotosRequests.newGetAlbumsRequest().withUidOrGid(ownerId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("a", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void searchGroups(ResponseListener callback, int ownerId, String albumIds) {
        String code = new CodeBuilder()
            .declareRequest("a", PhotosRequests.newGetAlbumsRequest().withUidOrGid(ownerId).withAids(albumIds).withNeedCovers(true))
            .addReturn()
            .setValue("a")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotoIds(ResponseListener callback, int ownerId, int albumId) {
        String code = new CodeBuilder()
            .declareRequest("p", PhotosRequests.newGetRequest().withUidOrGid(ownerId).withAlbumId(albumId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("p", "pid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotosById(ResponseListener callback, String photos) {
        execute(PhotosRequests.newGetByIdRequest().withPhotos(photos).withExtended(true), callback, false);
    }

    final public void requestCreatePhotoAlbum(ResponseListener callback, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosRequests.newCreateAlbumRequest()
            .withTitle(title)
            .withDescription(description)
            .withPrivacy(privacy)
            .withCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void requestEditPhotoAlbum(ResponseListener callback, int albumId, String title, String description,
            int privacy, int commentPrivacy) {
        execute(PhotosRequests.newEditAlbumRequest()
            .withAlbumId(albumId)
            .withTitle(title)
            .withDescription(description)
            .withPrivacy(privacy)
            .withCommentPrivacy(commentPrivacy), callback, false);
    }

    final public void queueDeletePhotoAlbum(int albumId, int ownerId) {
        execute(PhotosRequests.newDeleteAlbumRequest().withAid(albumId));
    }

    final public void deleteAlbum(ResponseListener callback, int ownerId) {
        execute(PhotosRequests.newDeleteAlbumRequest().withAid(ownerId), callback, false);
    }

    final public void requestSetAlbumCover(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosRequests.newMakeCoverRequest().withAlbumId(ownerId).withPid(photoId), callback, false);
    }

    final public void requestEditPhoto(ResponseListener callback, int ownerId, int photoId, String caption) {
        execute(PhotosRequests.newEditRequest().withOwnerId(ownerId).withPid(photoId).withCaption(caption), callback, false);
    }

    final public void deletePhoto(ResponseListener callback, int ownerId, int photoId) {
        execute(PhotosRequests.newDeleteRequest().withOid(ownerId).setPhotoId(photoId), callback, false);
    }

    final public void removeTag(ResponseListener callback, int ownerId, int photoId, int targetAlbumId) {
        execute(PhotosRequests.newRemoveTagRequest()
            .withOwnerId(ownerId)
            .withPid(photoId)
            .withTagId(targetAlbumId), callback, false);
    }

    final public void fetchPosts(ResponseListener callback, int ownerId, int photoId, int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("c", PhotosRequests.newGetCommentsRequest()
                .withPid(ownerId)
                .withOwnerId(photoId)
                .withOffset(offset)
                .withCount(count)
                .withSort(listener.isEnabled() ? "asc" : "desc"))
            .declareRequest("t", PhotosRequests.newGetTagsRequest().withPid(ownerId).withOwnerId(photoId))
            .declareRequest("l", LikesRequests.newGetList().setType("photo").setOwnerId(photoId).setItemId(ownerId).setCount(1))
            .declareRequest("lb", LikesRequests.newIsLiked().setType("photo").setOwnerId(photoId).setItemId(ownerId))
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("c", "from_id"))
                .withFields("photo_rec,can_write_private_message"))
            .addElement("t")
            .addElement("c")
            .addElement(new JsonArrayBuilder().addElement("l.count").addElement("lb").toScript())
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("c", "from_id")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void createTopicComment(ResponseListener callback, int ownerId, int photoId, String message) {
        execute(PhotosRequests.newCreateCommentRequest().withPid(ownerId).withOwnerId(photoId).withMessage(message), callback, false);
    }

    final public void deletePhotoComment(ResponseListener callback, int ownerId, int photoId, int commentId) {
        execute(PhotosRequests.newDeleteCommentRequest()
            .withPid(ownerId)
            .withCid(commentId)
            .withOwnerId(photoId), callback, false);
    }

    final public void executeRequest(ResponseListener callback, ApiCall request) {
        execute(request, callback, false);
    }

    final public void enqueueRequest(ResponseListener callback, ApiCall request) {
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
            .addElement("u.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.raw("u.users"))
                .withFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("u.users")))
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
        execute(GroupsApi.newGetInvites().setOffset(offset).setCount(count), callback, false);
    }

    final public void setLike(ResponseListener callback, String type, int ownerId, int itemId, boolean add) {
        LikeRequest req = (add ? new LikeRequest("add") : new LikeRequest("delete"))
            .setType(type)
            .setItemId(ownerId)
            .setOwnerId(itemId);
        execute(req, callback, false);
    }

    final public void fetchLikes(ResponseListener callback, String type, int itemId, int ownerId,
            int offset, int count) {
        String code = new CodeBuilder()
            .declareRequest("p", LikesRequests.newGetList()
                .setType(type)
                .setOwnerId(itemId)
                .setItemId(ownerId)
                .setOffset(offset)
                .setCount(count))
            .addReturn()
            .asArray()
            .addElement("p.count")
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.raw("p.users"))
                .withFields("online,photo_rec,can_write_private_message,last_seen"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("p.users")))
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
        execute(VideoFactory.newCreateComment().withVid(ownerId).withOwnerId(itemId).withMessage(text), callback, false);
    }

    final public void fetchPhotos(ResponseListener callback) {
        String code = new CodeBuilder()
            .declareRequest("u", FaveRequests.newGetUsers().setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void fetchFriends(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPhotos().setOffset(offset).setCount(count), callback, false);
    }

    final public void fetchMessages(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPosts().setExtended(true).setOffset(offset).setCount(count), callback, false);
    }

    private void execute(ApiCall request) {
        execute(request, null, false);
    }

    private void execute(ApiCall request, ResponseListener callback, boolean flag) {
        execute(request, callback, flag, false);
    }

    private void execute(ApiCall request, ResponseListener callback, boolean flag, boolean extra) {
        request.setLang(session.getLocale());
        Url call = new Url("{vk_api}" + request.getMethodName(), request.getParams());
        enqueue(new ApiRequest(this, call, callback, flag));
    }

    // Wraps generated code into a single execute request.
    private void requestRaw(String code, ResponseListener callback, boolean flag) {
        execute(DatabaseRequests.newExecuteRequest().withCode(code), callback, flag, false);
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
