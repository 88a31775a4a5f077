/*
 * Queues API calls from the rest of the app and sends them from one background thread. Each public
 * method either fills a single request builder or composes a script with CodeBuilder that chains
 * several calls and returns their results together. It then passes the result through execute,
 * which stamps the host's locale, turns the method name and parameters into a Url, and appends an
 * ApiRequest to the pending list. The worker thread started by the constructor scans that list
 * over and over: it removes requests that are finished, aborted or failed, starts the first one
 * not yet sent, and waits briefly when a scan finds nothing to do. The ServerResponse instance
 * holds the session state, which is read both by that loop and by isLoggedIn and getUserId.
 */
package unnamed;

import java.util.Vector;

/**
 * run is the body of the worker thread the constructor starts. Any other thread calling run would
 * start a second loop over the same pending list.
 */
final public class RequestQueue implements Runnable {
    private final Keyed settings;
    private final AppHost host;
    private final ServerResponse server;
    /**
     * Only waited on, for up to 250 ms, when a full scan of the pending list finds nothing to
     * start or remove.
     */
    private final Signal signal;
    /**
     * Raw Vector of ApiRequest objects, added to by caller threads through enqueue, emptied by
     * clear, and read and pruned by the worker. Vector locks each call separately, so a size check
     * followed by elementAt is not atomic.
     */
    private final Vector pending;
    private final TaskExecutor executor;

    public RequestQueue(Keyed settings, AppHost host) {
        this.host = host;
        this.settings = settings;
        this.server = new ServerResponse();
        this.signal = new Signal();
        this.pending = new Vector();
        // The executor receives this queue. The thread is started only after every final field is
        // assigned, and Thread.start makes those writes visible to the worker.
        this.executor = new TaskExecutor(this);
        new Thread(this).start();
    }

    // Forwarders and accessors for the private server

    final public ServerResponse getServer() {
        return server;
    }

    // Accessors for providers

    final public AppHost getHost() {
        return host;
    }

    final public Keyed getSettings() {
        return settings;
    }

    final public TaskExecutor getExecutor() {
        return executor;
    }

    // Raw message helpers

    final public void sendMessage(ResponseListener callback, int uid, int chatId,
            String message, boolean isDm, String attachment, String forward, String title) {
        // Message text, attachment and forwarded ids are set on every send, whatever the target.
        SendRequest req = MessagesApi.send()
            .setMessage(message)
            .setAttachment(attachment)
            .setForwardMessages(forward);
        // A positive chatId targets a group chat; otherwise the uid is used. For example, chatId 0
        // with uid 42 calls withUid(42).
        if (chatId > 0) {
            req.withChatId(chatId);
        } else {
            req.withUid(uid);
        }
        // isDm picks type 1 and is also passed as the async flag at the execute call below. Other
        // messages get type 0 and carry the title.
        if (isDm) {
            req.setType(1);
        } else {
            req.setType(0);
            req.withTitle(title);
        }
        execute(req, callback, isDm);
    }

    final public void deleteMessage(ResponseListener callback, int msgId) {
        execute(MessagesApi.delete().setMid(msgId), callback, false);
    }

    final public void sendTyping(int uid, int chatId) {
        // The typing notice is sent with no listener and the async flag set.
        SetActivityRequest req = MessagesApi.setActivity().setType("typing");
        if (chatId > 0) {
            req.withChatId(chatId);
        } else {
            req.withUid(uid);
        }
        execute(req, null, true);
    }

    final public void getMessageAttachments(ResponseListener callback, int msgId) {
        // The script stores the getById result as m, the attachments of m[1] as ma, and the
        // from_id of ma's wall part as u. It returns [ma, users for u, friendship flags for u].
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

    final public void getMessagesById(ResponseListener callback, String mids) {
        // Count 0 is passed together with the explicit mids list.
        execute(MessagesApi.getById().withMids(mids).withCount(0), callback, false);
    }

    final public void getMessages(ResponseListener callback, String out, int offset,
            int count, String filters) {
        requestMessagesWith(callback, out, offset, count, MessagesApi.get(), filters);
    }

    final public void getDialogs(ResponseListener callback, int offset, int count) {
        // Dialogs reuse the message-list path with out "0" and an empty filter, so names come back
        // in the "nom" case and no filter is set.
        requestMessagesWith(callback, "0", offset, count, MessagesApi.getDialogs(), "");
    }

    private void requestMessagesWith(ResponseListener callback, String out, int offset,
            int count, GetByIdRequest base, String filters) {
        // Paging and preview settings are applied to whichever base request the caller passed, a
        // plain get or a getDialogs.
        base.setOut(out)
            .withOffset(offset)
            .withCount(count)
            .withZeroPreviewLength(0);
        // The filter is set only when its length is positive; getDialogs passes "" and so sends
        // none.
        if (BoundedBuffer.lengthOf(filters) > 0) {
            base.setFilters(filters);
        }
        // Only out equal to "1" marks the list as outgoing, which changes the name case requested
        // in dispatchRequest.
        dispatchRequest(callback, base, out.equals("1"));
    }

    // Builds the users + profiles compound code for message-list responses.

    private void dispatchRequest(ResponseListener callback, ApiCall mainRequest, boolean outgoing) {
        // The result array is [users for m's uids, friendship flags, m]. Callers read the elements
        // by position, so this order must stay. Outgoing lists ask for names in the "dat" case,
        // others in "nom".
        String code = new CodeBuilder()
            .declareRequest("m", mainRequest)
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.pluck("m", "uid"))
                .withFields("photo_rec,can_write_private_message")
                .setNameCase(outgoing ? "dat" : "nom"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("m", "uid")))
            .addElement("m")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getHistory(ResponseListener callback, int peerId, int offset, int count) {
        GetHistoryRequest base = MessagesApi.getHistory()
            .withOffset(offset)
            .withCount(count);
        // A negative peerId names a chat by its negated id, e.g. -5 becomes chat 5; zero and
        // positive values are sent as uid.
        if (peerId < 0) {
            base.withChatId(-peerId);
        } else {
            base.setUid(peerId);
        }
        // The layout matches dispatchRequest, [users, friendship flags, m], but ids come from
        // from_id and no name case is set.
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

    final public void searchMessages(ResponseListener callback, String query, int offset, int count) {
        // The search call is rendered as text, not queued, so it can be embedded in the script
        // below.
        String search = MessagesApi.search()
            .setQuery(query)
            .setOffset(offset)
            .setCount(count)
            .toCallString();
        // The search call text is wrapped in parentheses and plucked for mid inside getById. The
        // server runs the search and the lookup within the single script request.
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

    final public void getLongPollServer(ResponseListener callback) {
        execute(MessagesApi.getLongPollServer(), callback, false);
    }

    final public void deleteDialog(ResponseListener callback, int uid, int chatId) {
        MessagesPeerRequest req = MessagesApi.deleteDialog();
        // A positive chatId selects the chat; otherwise the uid is sent.
        if (chatId > 0) {
            req.setChatId(chatId);
        } else {
            req.setUid(uid);
        }
        execute(req, callback, false);
    }

    final public void markAsRead(ResponseListener callback, String ids, boolean async) {
        // The async flag is passed through from the caller, unlike most methods here, which fix it
        // to false.
        execute(MessagesApi.markAsRead().setMids(ids), callback, async);
    }

    final public void createChat(ResponseListener callback, String uids, String title) {
        execute(MessagesApi.createChat().setUids(uids).setTitle(title), callback, false);
    }

    final public void getChatUsers(ResponseListener callback, int chatId) {
        // Returns [u, friendship flags for u's uids], with the online, photo and last-seen fields
        // requested for members.
        String code = new CodeBuilder()
            .declareRequest("u", MessagesApi.getChatUsers()
                .withChatId(chatId)
                .setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void addUserToChat(ResponseListener callback, int chatId, int uid) {
        execute(MessagesApi.addChatUser()
            .setChatId(chatId)
            .setUid(uid), callback, false);
    }

    final public void renameChat(ResponseListener callback, int chatId, String title) {
        execute(MessagesApi.editChat()
            .withChatId(chatId)
            .withTitle(title), callback, false);
    }

    final public void removeChatUser(ResponseListener callback, int chatId, int uid) {
        execute(MessagesApi.removeChatUser()
            .setChatId(chatId)
            .setUid(uid), callback, false);
    }

    final public void getChat(ResponseListener callback, int chatId) {
        execute(MessagesApi.getChat().withChatId(chatId), callback, false);
    }

    final public void getUsersAndGroups(ResponseListener callback, String usersCsv, String groupsCsv) {
        // Builds a returned object with keys u and g, passing both comma-separated lists unchanged
        // to their calls.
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

    final public void fetchFriendsList(ResponseListener callback, int uid, int listId,
            int offset, int count, String listType) {
        FriendsMethodRequest base = UserProfile.newGetFriends()
            .setUserId(uid)
            .setListId(listId)
            .withOffset(offset)
            .withCount(count)
            .setFields("online,photo_rec,can_write_private_message,last_seen");
        // Only the "friends" list type asks for the "hints" order; other values keep the server's
        // default order.
        if ("friends".equals(listType)) {
            base.setOrder("hints");
        }
        // Builds an expression that reads the counters of the user's own getUsers call, takes
        // element 0 and then its friends field, giving the total friend count alongside the page.
        String friendsExpr = "((" + CodeBuilder.memberAccess(
            "(" + UsersFactory.newGetUsers().setUserIds(String.valueOf(uid)).withFields("counters").toCallString() + ')',
            "counters") + ")[0])." + "friends";
        // The first element is [friend count] concatenated with the page f; the second is
        // friendship flags for f's uids.
        String code = new CodeBuilder()
            .declareRequest("f", base)
            .addReturn()
            .asArray()
            .addElement(JsonArrayBuilder.concat(new JsonArrayBuilder().addElement(friendsExpr).toScript(), "f"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("f", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getFriendLists(ResponseListener callback) {
        execute(UserProfile.friendsGetLists(), callback, false);
    }

    final public void getFriendRequests(ResponseListener callback) {
        execute(UserProfile.friendsGetRequests(), callback, false);
    }

    final public void getOnlineFriends(ResponseListener callback, int uid) {
        execute(UserProfile.friendsGetOnline().setUserId(uid), callback, false);
    }

    final public void deleteFriend(ResponseListener callback, int uid) {
        execute(UserProfile.friendsDelete().setUserId(uid), callback, false);
    }

    final public void addFriend(ResponseListener callback, int uid) {
        execute(UserProfile.friendsAdd().setUserId(uid), callback, false);
    }

    final public void getMutualFriends(ResponseListener callback, int targetUid) {
        execute(UserProfile.friendsGetMutual().setTargetUid(targetUid), callback, false);
    }

    /**
     * uids is wrapped as one array element into variable u, which both calls then read. The result
     * is [users, friendship flags], and the async flag comes from the caller.
     */
    final public void getUser(ResponseListener callback, String uids, boolean async) {
        requestRaw(new CodeBuilder()
            .declareVar("u", new JsonArrayBuilder().addElement(uids).toScript())
            .addReturn()
            .asArray()
            .rawCall(UsersFactory.newGetUsers()
                .setUserIds(CodeBuilder.raw("u"))
                .withFields("online,photo_rec,can_write_private_message"))
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.raw("u")))
            .toScript(), callback, async);
    }

    final public void getUser(ResponseListener callback, String uids) {
        // Same as the three-argument form with async false.
        getUser(callback, uids, false);
    }

    final public void searchUsers(ResponseListener callback, String query, int offset, int count) {
        // Returns [u, friendship flags for u's uids].
        String code = new CodeBuilder()
            .declareRequest("u", UsersFactory.newSearch()
                .withQuery(query)
                .withOffset(offset)
                .withCount(count)
                .withFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getSubscriptions(ResponseListener callback, String method, int uid, int offset, int count) {
        // method selects which subscription endpoint is built. The result is [s.count, users for
        // s.users, friendship flags for s.users].
        String code = new CodeBuilder()
            .declareRequest("s", SubscriptionsFactory.newSubscription(method)
                .withUid(uid)
                .withOffset(offset)
                .withCount(count))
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

    final public void getNewsfeed(ResponseListener callback, int ownerId, String filters, int offset, int count) {
        // Start time is a fixed offset back from Clock.now(), so only items from that recent
        // window are requested.
        NewsfeedGetRequest base = NewsfeedRequests.createGetRequest()
            .setFilters(filters)
            .withCount(count)
            .setStartTime(Clock.now() - 2678400)
            .setMaxPhotos(1024);
        // ownerId 0 leaves the source unset. A negative id becomes a group source, e.g. -7 gives
        // "g7"; a positive one becomes "u15" for 15.
        if (ownerId != 0) {
            base.setSourceIds((ownerId < 0 ? "g" : "u") + Math.abs(ownerId));
        }
        // Offset is set as the request is declared. The result is [n, friendship flags for the
        // uids in n.profiles].
        String code = new CodeBuilder()
            .declareRequest("n", base.setOffset(offset))
            .addReturn()
            .asArray()
            .addElement("n")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("n.profiles", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getNotifications(ResponseListener callback, String filters, int offset, int count) {
        // Uses the same start-time window and layout as getNewsfeed, [n, friendship flags for
        // n.profiles].
        String code = new CodeBuilder()
            .declareRequest("n", NotificationsRequests.createGetRequest()
                .setFilters(filters)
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
        // The online-status call runs as a statement before the return. The returned object holds
        // nm (element 0 of a get filtered by "1"), nf (friend requests with messages) and ng
        // (element 0 of group invites), and the request is queued with async true.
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
        // Returns [i, countries for i's country ids, cities for i's city ids], so the caller can
        // resolve place names from ids.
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

    final public void getNotes(ResponseListener callback, int uid, int offset, int count) {
        NotesGetRequest base = NotesRequests.newGetRequest()
            .setUid(uid)
            .withOffset(offset)
            .withCount(count);
        // Returns n[0] followed by the nid, title, date, ncom and read_ncom expressions over n, in
        // that order.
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

    final public void loadNote(ResponseListener callback, int noteId, int ownerId) {
        // the callers take the note's text alone
        String code = new CodeBuilder()
            .declareRequest("n", NotesRequests.newGetByIdRequest().withNid(noteId).withOwnerId(ownerId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("n", "text"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void deleteNote(ResponseListener callback, int noteId) {
        execute(NotesRequests.newDeleteRequest().withNid(noteId), callback, false);
    }

    final public void addNote(ResponseListener callback, String title, String text, int privacy, int commentPrivacy) {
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

    final public void getNoteComments(ResponseListener callback, int noteId, int ownerId, int offset, int count) {
        // Sort is 1 when the setting asks for newest comments first, otherwise 0.
        String code = new CodeBuilder()
            .declareRequest("c", NotesRequests.newGetCommentsRequest()
                .withNid(noteId)
                .withOwnerId(ownerId)
                .withOffset(offset)
                .withCount(count)
                .setSort(settings.isNewestCommentsFirst() ? 1 : 0))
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

    final public void createNoteComment(ResponseListener callback, int noteId, int ownerId,
            String message, int replyTo) {
        execute(NotesRequests.newCreateCommentRequest()
            .withNid(noteId)
            .withOwnerId(ownerId)
            .setMessage(message)
            .setReplyTo(replyTo), callback, false);
    }

    final public void deleteNoteComment(ResponseListener callback, int commentId, int ownerId) {
        execute(new NotesDeleteCommentBase().setCid(commentId).withNoteOwnerId(ownerId), callback, false);
    }

    final public void getWall(ResponseListener callback, int ownerId, int offset, int count, String filter) {
        // The builder is held in a variable because the optional variable i is added to it only
        // for user walls.
        CodeBuilder builder = new CodeBuilder().declareRequest("w", WallFactory.newGet()
            .withWallOwnerId(ownerId)
            .withWallOffset(offset)
            .withWallCount(count)
            .withFilter(filter)
            .withExtended(true));
        // Only positive owner ids fetch can_post and can_see_all_posts. For other ids the privacy
        // entry below is the fixed pair [1, 1].
        if (ownerId > 0) {
            builder.declareVar("i",
                UsersFactory.newGetUsers().setUserIds(String.valueOf(ownerId)).withFields("can_post,can_see_all_posts").toCallString()
                    + "[0]");
        }
        // The returned object has keys wall, profiles, groups, are_friends (for post authors and
        // copy owners) and privacy.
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

    final public void setPostLike(ResponseListener callback, int postId, int ownerId, boolean add,
            boolean repost, String message) {
        // add chooses between adding and deleting the like; both builders are then given the same
        // post and owner.
        WallAddCommentRequest req = (add ? WallFactory.newAddLike() : WallFactory.newDeleteLike())
            .withPostId(postId)
            .withOwnerId(ownerId);
        // Repost flag and message are set only when repost is true; otherwise message is not sent.
        if (repost) {
            req.withRepost(repost).withMessage(message);
        }
        execute(req, callback, false);
    }

    final public void getWallComments(ResponseListener callback, int postId, int ownerId, int offset, int count) {
        // Sort is "desc" when the newest-first setting is on. The result is [users, friendship
        // flags, c, reply-to users in the "dat" case].
        String code = new CodeBuilder()
            .declareRequest("c", WallFactory.newGetComments()
                .withPostId(postId)
                .withOwnerId(ownerId)
                .withOffset(offset)
                .withCount(count)
                .withNeedLikes(true)
                .withSort(settings.isNewestCommentsFirst() ? "desc" : "asc"))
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

    final public void createWallComment(ResponseListener callback, int postId, int ownerId,
            String message, int replyTo) {
        execute(WallFactory.newAddComment()
            .withPostId(postId)
            .withOwnerId(ownerId)
            .withText(message)
            .withReplyToCid(replyTo), callback, false);
    }

    final public void deleteWallPost(ResponseListener callback, int postId, int ownerId) {
        execute(WallFactory.newDelete().withPostId(postId).withOwnerId(ownerId), callback, false);
    }

    final public void requestWallPost(ResponseListener callback, int ownerId, String message,
            String attachments, boolean flag) {
        PostToWallRequest req = WallFactory.newPost()
            .withOwnerId(ownerId)
            .withMessage(message)
            .withAttachment(attachments);
        // flag means posting as the group when ownerId is negative, and friends-only visibility
        // otherwise.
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

    final public void deleteWallComment(ResponseListener callback, int ownerId, int commentId) {
        execute(WallFactory.newDeleteComment().withCommentOwnerId(ownerId).withCid(commentId), callback, false);
    }

    final public void getWallPostsById(ResponseListener callback, String posts) {
        // One expression joining the posts' from_id and copy_owner_id values is reused for both
        // the profiles call and the are_friends call.
        String ids = CodeBuilder.raw(JsonArrayBuilder.concat(
            CodeBuilder.memberAccess("w", "from_id"), CodeBuilder.memberAccess("w", "copy_owner_id")));
        // Returns an object with profiles, are_friends and wall, where wall is the raw getById
        // result.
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
        // Fire-and-forget: no listener is passed.
        execute(StatusFactory.newSetStatus().withText(value));
    }

    final public void requestStatus(ResponseListener callback) {
        execute(StatusFactory.newGetStatus(), callback, false);
    }

    final public void getPoll(ResponseListener callback, int pollId, int ownerId) {
        execute(PollsFactory.newPollRequest().withOwnerId(ownerId).withPollId(pollId), callback, false);
    }

    final public void vote(ResponseListener callback, int pollId, int ownerId, int answerId, String method) {
        // method names the poll endpoint used.
        execute(new PollRequest(method).withAnswerId(answerId).withOwnerId(ownerId).withPollId(pollId), callback, false);
    }

    final public void getAudiosById(ResponseListener callback, String audioIds, int ownerId, int albumId) {
        execute(SoundPlayer.createGetRequest().setAudioIds(audioIds).setAlbumId(albumId).setOwnerId(ownerId), callback, false);
    }

    final public void getAudioIds(ResponseListener callback, int ownerId, int albumId) {
        // Returns only the aid values of the owner's album, not the full audio entries.
        String code = new CodeBuilder()
            .declareRequest("l", SoundPlayer.createGetRequest().setOwnerId(ownerId).setAlbumId(albumId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("l", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void searchAudio(ResponseListener callback, String query, int offset, int count) {
        execute(SoundPlayer.createSearchRequest().withQuery(query).withOffset(offset).withCount(count), callback, false);
    }

    final public void getLyrics(ResponseListener callback, int lyricsId) {
        execute(SoundPlayer.createGetLyricsRequest().withLyricsId(lyricsId), callback, false);
    }

    final public void addAudio(int ownerId, int audioId, int audioOwnerId) {
        // audioOwnerId owns the track being added; ownerId only picks a group target, e.g. -12
        // adds to group 12, while a positive ownerId adds no group id.
        AudioAddRequest req = SoundPlayer.createAddRequest().setAudioId(audioId).setOwnerId(audioOwnerId);
        if (ownerId < 0) {
            req.withGroupId(-ownerId);
        }
        execute(req);
    }

    final public void queueAudioDelete(int audioId, int ownerId) {
        // Fire-and-forget: no listener is passed.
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

    final public void getAudioAlbums(ResponseListener callback, int ownerId, int offset, int count) {
        execute(SoundPlayer.createGetAlbumsRequest().setOwnerId(ownerId).withOffset(offset).withCount(count), callback, false);
    }

    final public void requestAddAudioAlbum(ResponseListener callback, int ownerId, String title) {
        AlbumAddRequest req = SoundPlayer.createAddAlbumRequest().setTitle(title);
        // A negative ownerId makes the album a group's, using the negated id.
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

    final public void fetchUserPhotos(ResponseListener callback, String method, int offset, int count, int ownerId) {
        // method selects the photo endpoint. Sort is 0 when the newest-first setting is on,
        // otherwise 1.
        execute(PhotosRequests.newCustomRequest(method)
            .withIdParam(ownerId)
            .withOffset(offset)
            .withCount(count)
            .withExtended(true)
            .withSort(settings.isNewestPhotosFirst() ? 0 : 1), callback, false);
    }

    final public void getPhotoAlbumIds(ResponseListener callback, int ownerId) {
        // Returns only the aid values of the owner's albums.
        String code = new CodeBuilder()
            .declareRequest("a", PhotosRequests.newGetAlbumsRequest().withUidOrGid(ownerId))
            .addReturn()
            .setValue(CodeBuilder.memberAccess("a", "aid"))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotoAlbums(ResponseListener callback, int ownerId, String albumIds) {
        // Returns the full album records for the given ids, with covers.
        String code = new CodeBuilder()
            .declareRequest("a", PhotosRequests.newGetAlbumsRequest().withUidOrGid(ownerId).withAids(albumIds).withNeedCovers(true))
            .addReturn()
            .setValue("a")
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getPhotoIds(ResponseListener callback, int ownerId, int albumId) {
        // Returns only the pid values of the album's photos.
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
        // Fire-and-forget: no listener is passed.
        execute(PhotosRequests.newDeleteAlbumRequest().withAid(albumId));
    }

    final public void deleteAlbum(ResponseListener callback, int albumId) {
        execute(PhotosRequests.newDeleteAlbumRequest().withAid(albumId), callback, false);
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

    final public void removeTag(ResponseListener callback, int ownerId, int photoId, int tagId) {
        execute(PhotosRequests.newRemoveTagRequest()
            .withOwnerId(ownerId)
            .withPid(photoId)
            .withTagId(tagId), callback, false);
    }

    final public void getPhotoComments(ResponseListener callback, int photoId, int ownerId, int offset, int count) {
        // Declares comments, tags, a like list capped at count 1 and the liked flag. It returns
        // [users for comment authors, t, c, [l.count, lb], friendship flags].
        String code = new CodeBuilder()
            .declareRequest("c", PhotosRequests.newGetCommentsRequest()
                .withPid(photoId)
                .withOwnerId(ownerId)
                .withOffset(offset)
                .withCount(count)
                .withSort(settings.isNewestCommentsFirst() ? "asc" : "desc"))
            .declareRequest("t", PhotosRequests.newGetTagsRequest().withPid(photoId).withOwnerId(ownerId))
            .declareRequest("l", LikesRequests.newGetList().setType("photo").setOwnerId(ownerId).setItemId(photoId).setCount(1))
            .declareRequest("lb", LikesRequests.newIsLiked().setType("photo").setOwnerId(ownerId).setItemId(photoId))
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

    final public void createPhotoComment(ResponseListener callback, int photoId, int ownerId, String message) {
        execute(PhotosRequests.newCreateCommentRequest().withPid(photoId).withOwnerId(ownerId).withMessage(message), callback, false);
    }

    final public void deletePhotoComment(ResponseListener callback, int photoId, int ownerId, int commentId) {
        execute(PhotosRequests.newDeleteCommentRequest()
            .withPid(photoId)
            .withCid(commentId)
            .withOwnerId(ownerId), callback, false);
    }

    /**
     * Lets callers queue a request they built themselves, with async false.
     */
    final public void executeRequest(ResponseListener callback, ApiCall request) {
        execute(request, callback, false);
    }

    final public void getGroups(ResponseListener callback, int userId, String filter, int offset, int count) {
        execute(GroupsApi.newGetGroups()
            .setUserId(userId)
            .setFilter(filter)
            .setExtended(true)
            .setOffset(offset)
            .setCount(count), callback, false);
    }

    final public void getGroupMembers(ResponseListener callback, int groupId, int offset, int count) {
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

    final public void leaveGroup(ResponseListener callback, int groupId) {
        // The action string passed to the constructor picks leaving or joining.
        execute(new GroupMembershipRequest("leave").setGroupId(groupId), callback, false);
    }

    final public void joinGroup(ResponseListener callback, int groupId) {
        execute(new GroupMembershipRequest("join").setGroupId(groupId), callback, false);
    }

    final public void searchGroups(ResponseListener callback, String query, int offset, int count) {
        execute(GroupsApi.newSearch().setQuery(query).setOffset(offset).setCount(count), callback, false);
    }

    final public void getGroupInvites(ResponseListener callback, int offset, int count) {
        execute(GroupsApi.newGetInvites().setOffset(offset).setCount(count), callback, false);
    }

    final public void setLike(ResponseListener callback, String type, int ownerId, int itemId, boolean add) {
        // add chooses between the "add" and "delete" actions before the shared setters are
        // applied.
        LikeRequest req = (add ? new LikeRequest("add") : new LikeRequest("delete"))
            .setType(type)
            .setItemId(ownerId)
            .setOwnerId(itemId);
        execute(req, callback, false);
    }

    final public void fetchLikes(ResponseListener callback, String type, int itemId, int ownerId,
            int offset, int count) {
        // Returns [p.count, users for p.users, friendship flags for p.users].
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

    final public void getDocs(ResponseListener callback, int ownerId, int offset, int count) {
        // This overload sends the owner id; the two-argument overload below uses a different
        // builder with no owner.
        execute(ActivityRequests.newGet().setOwnerId(ownerId).setOffset(offset).setCount(count), callback, false);
    }

    final public void getDocs(ResponseListener callback, int offset, int count) {
        execute(ActivityRequests.newGetPage().setOffset(offset).setCount(count), callback, false);
    }

    final public void createVideoComment(ResponseListener callback, int videoId, int ownerId, String text) {
        execute(VideoFactory.newCreateComment().withVid(videoId).withOwnerId(ownerId).withMessage(text), callback, false);
    }

    final public void getFaveUsers(ResponseListener callback) {
        String code = new CodeBuilder()
            .declareRequest("u", FaveRequests.newGetUsers().setFields("online,photo_rec,can_write_private_message,last_seen"))
            .addReturn()
            .asArray()
            .addElement("u")
            .rawCall(UserProfile.newAreFriends().setUserIds(CodeBuilder.pluck("u", "uid")))
            .toScript();
        requestRaw(code, callback, false);
    }

    final public void getFavePhotos(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPhotos().setOffset(offset).setCount(count), callback, false);
    }

    final public void getFavePosts(ResponseListener callback, int offset, int count) {
        execute(FaveRequests.newGetPosts().setExtended(true).setOffset(offset).setCount(count), callback, false);
    }

    /**
     * Fire-and-forget form: no listener, async false.
     */
    private void execute(ApiCall request) {
        execute(request, null, false);
    }

    private void execute(ApiCall request, ResponseListener callback, boolean async) {
        execute(request, callback, async, false);
    }

    private void execute(ApiCall request, ResponseListener callback, boolean async, boolean extra) {
        // Locale is set before getParams is read, so it is included in the parameters the Url
        // receives.
        request.setLang(host.getLocale());
        // The method name is appended to a fixed prefix token, and the parameters travel with it
        // inside the Url.
        Url call = new Url("{vk_api}" + request.getMethodName(), request.getParams());
        // Nothing is sent here; the ApiRequest waits in the list until the worker reaches it, and
        // it keeps a reference to this queue.
        enqueue(new ApiRequest(this, call, callback, async));
    }

    // Wraps generated code into a single execute request.
    private void requestRaw(String code, ResponseListener callback, boolean async) {
        // All calls in the generated script travel as one queued execute request.
        execute(DatabaseRequests.newExecuteRequest().withCode(code), callback, async, false);
    }

    final public void enqueue(ApiRequest request) {
        // Appended at the end. The worker scans from index 0, so earlier unsent requests start
        // before later ones.
        pending.addElement(request);
    }

    public final void run() {
        while (true) {
            try {
                while (true) {
                    // Session readiness is read once per scan and applied to every request visited
                    // in that scan.
                    boolean ready = server.isReady();
                    // Each scan restarts at the head of the list.
                    int index = 0;
                    // Drops finished requests, starts the first idle one, otherwise waits.
                    while (true) {
                        boolean busy;
                        if (index < pending.size()) {
                            ApiRequest request = (ApiRequest) pending.elementAt(index);
                            if (!ready) {
                                // While no session is ready, each visited request gets the chance
                                // to drop itself through dropIfNeedsSession before its state is
                                // checked.
                                request.dropIfNeedsSession();
                            }
                            if (!request.isResultReady() && !request.isAborted() && !request.isFailed()) {
                                // A request already sent but not yet finished stays in place, and
                                // the scan moves on to the next one.
                                if (request.isSent()) {
                                    index++;
                                    continue;
                                }
                                // Only the first unsent live request is started per scan. busy
                                // then skips the wait, so the next scan begins at once.
                                request.execute(server);
                                busy = true;
                            } else {
                                // Removing shifts later requests down one slot, which is why the
                                // scan restarts from 0 instead of continuing at index.
                                pending.removeElementAt(index);
                                busy = true;
                            }
                        } else {
                            busy = false;
                        }
                        // The wait happens only when the scan reached the end with nothing started
                        // or removed.
                        if (!busy) {
                            signal.waitFor(250L);
                        }
                        // Leaves the inner loop so the middle loop re-reads readiness and resets
                        // index to 0.
                        break;
                    }
                }
            } catch (OutOfMemoryError e) {
                // The host is told and the outer loop resumes, keeping the worker alive.
                host.onOutOfMemory();
            } catch (ArrayIndexOutOfBoundsException e) {
                // the queue was cleared meanwhile: look at it again
            }
        }
    }

    final public void clear() {
        // Drops every tracked request, including ones already sent. A scan in progress can then
        // hit an out-of-range index, which run catches.
        pending.removeAllElements();
    }

    // The signed-in user, as the callers ask for it

    final public boolean isLoggedIn() {
        // Reads the same readiness flag the worker checks before each scan.
        return server.isReady();
    }

    final public int getUserId() {
        return server.getUserId();
    }
}
