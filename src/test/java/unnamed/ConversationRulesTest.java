/*
 * Feeds literal JSON through each request's onResult and captures the ResultPage its listener
 * receives. The checks show how each answer's array becomes a count and typed items. They cover a
 * leading total, a nested comments page, a notification without a reposts block, a null entry, and
 * an error object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A page of results parsed into items. */
public class ConversationRulesTest {

	private static Object parse(String json) throws Exception {
		return JsonParser.parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
	}

	private static ResultPage deliver(Request request, String json) throws Exception {
		// A one-element array holds the result, because the anonymous listener can only write to a
		// final local. deliver returns page[0] right after onResult, so the listener must be
		// called during that call, or the result is null.
		final ResultPage[] page = new ResultPage[1];
		request.setResultListener(new PageListener() {
			public void onResult(ResultPage reply) {
				page[0] = reply;
			}
		});
		request.onResult(null, parse(json));
		return page[0];
	}

	@Test
	public void pageOfResultsBecomesTotalAndItems() throws Exception {
		// The leading 7 becomes count, and the two objects after it become DocItems.
		ResultPage docs = deliver(new WallPostRequest(5), "[7, {\"did\": 11, \"owner_id\": 5, \"title\": \"a.txt\", \"size\": 2048},"
				+ " {\"did\": 12, \"owner_id\": 5, \"title\": \"b.pdf\", \"size\": 10}]");
		assertEquals(7, docs.count);
		assertEquals(2, docs.items.length);
		assertEquals("b.pdf", ((DocItem) docs.items[1]).getTitle());
		assertEquals(2048, ((DocItem) docs.items[0]).getSize());

		// a photo's comments page: users, tags, [total, comments...], likes, authors
		ResultPage comments = deliver(new PostsRequest(5, 40), "[[{\"uid\": 8, \"first_name\": \"Ann\", \"last_name\": \"B\"}],"
				+ " [{\"tag_id\": 3, \"uid\": 8, \"tagged_name\": \"Ann B\"}],"
				+ " [12, {\"cid\": 70, \"from_id\": 8, \"date\": 1, \"message\": \"hi\"}], [1, 0], []]");
		assertEquals(12, comments.count);
		// Here items holds further arrays, and the Comment[] is the first of them.
		Object[] parts = (Object[]) comments.items;
		Comment[] list = (Comment[]) parts[0];
		assertEquals(1, list.length);
		assertEquals(70, list[0].getId());
		assertEquals("Ann B", list[0].getAuthor().getName());

		// a mention whose post comes without its reposts block
		ResultPage mentions = deliver(new DialogsRequest("mentions"), "[{\"items\": [1, {\"type\": \"mention\", \"date\": 1,"
				+ " \"feedback\": {\"id\": 3, \"from_id\": 8, \"to_id\": 5, \"text\": \"hi\", \"likes\": {\"count\": 2}}}],"
				+ " \"profiles\": [{\"uid\": 8, \"first_name\": \"Ann\", \"last_name\": \"B\"}]}, []]");
		Post mention = (Post) ((Notification) mentions.items[0]).getFeedback();
		assertEquals("Ann B", mention.getAuthor().getName());
		// A post without a reposts block is expected to report 0 reposts.
		assertEquals(0, mention.getRepostCount());

		// bookmarked photos with an empty entry
		ResultPage photos = deliver(new FriendsRequest(), "[2, null, {\"pid\": 4, \"owner_id\": 5, \"src\": \"http://x/4.jpg\"}]");
		// The null entry still yields a Photo, so the second entry stays at index 1.
		assertEquals("http://null", ((Photo) photos.items[0]).getUrl());
		assertEquals(4, ((Photo) photos.items[1]).getId());

		// An error object gives a page with null items, not a missing page.
		assertNull(deliver(new WallPostRequest(5), "{\"error\": 1}").items);
	}
}
