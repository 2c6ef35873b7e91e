/*
 * Checks the article interaction endpoints for the article key "article-1". Likes toggle per
 * visitor key, and the count is shared across visitors. Comments stay hidden from the public view
 * until an admin approves them, and moderation only accepts a final decision on an existing
 * comment.
 */
package bf.gov.rsu.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class ArticleInteractionControllerTest extends ApiTest {

    private static final String API = "/api/v1/article-interactions";

    @Test
    void likeIsTakenBackOnSecondCallAndCountedPerVisitor() throws Exception {
        // Traced: v1 likes (count 1), v2 likes (count 2), then v1 calls again and takes the like
        // back (count 1, liked false).
        like("v1").andExpect(jsonPath("$.likeCount").value(1)).andExpect(jsonPath("$.liked").value(true));
        like("v2").andExpect(jsonPath("$.likeCount").value(2));
        like("v1").andExpect(jsonPath("$.likeCount").value(1)).andExpect(jsonPath("$.liked").value(false));
        // The liked flag is computed for the visitorKey query parameter, so v2 still shows true
        // after v1 withdrew.
        mvc.perform(get(API + "/public/article-1").param("visitorKey", "v2"))
                .andExpect(jsonPath("$.likeCount").value(1))
                .andExpect(jsonPath("$.liked").value(true));
    }

    @Test
    void commentIsShownPubliclyOnlyOnceApproved() throws Exception {
        // A successful post answers with success true and the new comment's id, which the
        // moderation calls below use.
        Integer id = read(comment("issa@example.bf", "Très bonne initiative").andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true)), "$.id");
        // A new comment is pending, so it is absent publicly but counted among pending comments
        // for admins.
        mvc.perform(get(API + "/public/article-1")).andExpect(jsonPath("$.comments", hasSize(0)));
        mvc.perform(get(API + "/admin/comments/pending-count").with(admin())).andExpect(jsonPath("$.count").value(1));
        mvc.perform(get(API + "/admin/comments").param("status", "PENDING").with(admin()))
                .andExpect(jsonPath("$[0].authorEmail").value("issa@example.bf"));

        mvc.perform(put(API + "/admin/comments/" + id + "/status").param("status", "APPROVED").with(admin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.moderatedBy").value("admin"))
                .andExpect(jsonPath("$.moderatedAt").exists());
        mvc.perform(get(API + "/public/article-1"))
                .andExpect(jsonPath("$.comments[0].content").value("Très bonne initiative"))
                .andExpect(jsonPath("$.comments[0].authorEmail").doesNotExist());
        mvc.perform(get(API + "/admin/comments/pending-count").with(admin())).andExpect(jsonPath("$.count").value(0));

        // A malformed email and blank content both give 400; passing null omits the email field,
        // which the next test shows is optional.
        comment("pas-un-email", "Bonjour").andExpect(status().isBadRequest());
        comment(null, "  ").andExpect(status().isBadRequest());
    }

    @Test
    void moderationRefusesPendingAndUnknownComments() throws Exception {
        Integer id = read(comment(null, "Merci pour ces informations"), "$.id");
        // Setting a comment back to PENDING is refused; only APPROVED or REJECTED are accepted.
        mvc.perform(put(API + "/admin/comments/" + id + "/status").param("status", "PENDING").with(admin()))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Choisissez APPROVED ou REJECTED"));
        // 99999 is assumed to be absent from the freshly seeded database.
        mvc.perform(put(API + "/admin/comments/99999/status").param("status", "REJECTED").with(admin()))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("Commentaire introuvable"));
        mvc.perform(delete(API + "/admin/comments/" + id).with(admin())).andExpect(status().isNoContent());
        // The second delete gets 404, so deleting is not repeatable.
        mvc.perform(delete(API + "/admin/comments/" + id).with(admin())).andExpect(status().isNotFound());
    }

    private ResultActions like(String visitorKey) throws Exception {
        // The JSON is built by concatenation, so visitor keys must not contain quotes or
        // backslashes.
        return mvc.perform(post(API + "/public/article-1/like").contentType(MediaType.APPLICATION_JSON)
                .content("{\"visitorKey\":\"" + visitorKey + "\",\"articleTitle\":\"Lancement du RSU\"}"));
    }

    /**
     * Leaves out authorEmail entirely when email is null. Content is inserted raw, so it must not
     * contain quotes or backslashes.
     */
    private ResultActions comment(String email, String content) throws Exception {
        return mvc.perform(post(API + "/public/comments").contentType(MediaType.APPLICATION_JSON)
                .content("{\"articleKey\":\"article-1\",\"articleTitle\":\"Lancement du RSU\",\"authorName\":\"Issa\","
                        + (email == null ? "" : "\"authorEmail\":\"" + email + "\",")
                        + "\"content\":\"" + content + "\"}"));
    }
}
