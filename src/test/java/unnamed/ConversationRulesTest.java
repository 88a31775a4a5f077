package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/** A page of results parsed into items, and what a new message from the long poll tells a conversation. */
public class ConversationRulesTest {

	private static Object parse(String json) throws Exception {
		return JsonParser.parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
	}

	private static ApiRequest2 deliver(Request request, String json) throws Exception {
		final ApiRequest2[] page = new ApiRequest2[1];
		request.setResultListener(new ResultListener3() {
			public void onResult(ApiRequest2 reply) {
				page[0] = reply;
			}
		});
		request.onResult(null, parse(json));
		return page[0];
	}

	@Test
	public void pageOfResultsBecomesTotalAndItems() throws Exception {
		ApiRequest2 docs = deliver(new WallPostRequest(5), "[7, {\"did\": 11, \"owner_id\": 5, \"title\": \"a.txt\", \"size\": 2048},"
				+ " {\"did\": 12, \"owner_id\": 5, \"title\": \"b.pdf\", \"size\": 10}]");
		assertEquals(7, docs.code);
		assertEquals(2, docs.params.length);
		assertEquals("b.pdf", ((DocItem) docs.params[1]).getTitle());
		assertEquals(2048, ((DocItem) docs.params[0]).getSize());

		// a photo's comments page: users, tags, [total, comments...], likes, authors
		ApiRequest2 comments = deliver(new PostsRequest(5, 40), "[[{\"uid\": 8, \"first_name\": \"Ann\", \"last_name\": \"B\"}],"
				+ " [{\"tag_id\": 3, \"uid\": 8, \"tagged_name\": \"Ann B\"}],"
				+ " [12, {\"cid\": 70, \"from_id\": 8, \"date\": 1, \"message\": \"hi\"}], [1, 0], []]");
		assertEquals(12, comments.code);
		Object[] parts = (Object[]) comments.params;
		Comment[] list = (Comment[]) parts[0];
		assertEquals(1, list.length);
		assertEquals(70, list[0].getId());
		assertEquals("Ann B", list[0].getAuthor().getName());
		PhotoTag tag = ((PhotoTag[]) parts[1])[0];
		assertEquals(3, tag.getTagId());
		assertEquals(8, tag.getUserId());
		assertEquals("Ann B", tag.getTaggedName());

		assertNull(deliver(new WallPostRequest(5), "{\"error\": 1}").params);
	}

	@Test
	public void newMessageFromLongPollTellsFlagsWriterAndAttachments() throws Exception {
		Vector inChat = (Vector) parse("[4, 901, 17, 2000000003, 1300000000, \"Team\", \"see &quot;this&quot;\","
				+ " {\"from\": \"8\", \"attach1_type\": \"photo\", \"attach1\": \"8_55\"}]");
		MessageItem2 item = new MessageItem2(inChat);
		assertEquals(901, item.getKind());
		assertTrue(item.hasFlag(1));
		assertFalse(item.hasFlag(2));
		assertEquals(new Integer(8), item.getFromId());
		assertEquals(1, item.getAttachments().length);
		assertEquals("photo", item.getAttachments()[0].getType());
		assertNull(item.getFooter());

		// the read flag taken back (long poll mode 3) leaves the others
		item.setFlags(item.getFlags() & ~1);
		assertFalse(item.hasFlag(1));
		assertTrue(item.hasFlag(16));

		MessageItem2 own = new MessageItem2((Vector) parse("[4, 902, 3, 8, 1300000001, \" ... \", \"hello\", {}]"));
		assertTrue(own.hasFlag(2));
		assertNull(own.getFromId());
		assertEquals(0, own.getAttachments().length);

		// a group chat's conversation is keyed from 2000000000 on and speaks with the chat's id
		assertEquals(3, new MessageSession(new User(2000000003, "Team", false)).getId());
		assertEquals(-1, new MessageSession(new User(8, "Ann", true)).getId());
	}
}
