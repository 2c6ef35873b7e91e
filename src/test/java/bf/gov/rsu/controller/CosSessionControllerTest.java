/*
 * Drives the COS session controller as the admin through multipart requests. It covers creation
 * with an image and a report, the public list against the admin list and their order, and
 * downloading the saved files. It also covers update replacing or removing files, deletion, and
 * the validation and image refusals.
 */
package bf.gov.rsu.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class CosSessionControllerTest extends ApiTest {

    private static final String API = "/api/v1/cos-sessions";
    /**
     * A short body with a PDF name and type; saveFile keeps its ".pdf" extension.
     */
    private static final MockMultipartFile REPORT =
            new MockMultipartFile("report", "rapport-cos.pdf", "application/pdf", "%PDF-1.4".getBytes());

    @Test
    void onlyPublishedSessionsArePublicNewestFirst() throws Exception {
        // createdByName is resolved from the authenticated admin, whose id the controller hands to
        // the service. The report keeps its original file name.
        String image = read(send(multipart(API).file(png("image")).file(REPORT),
                session("Session ordinaire", "2026-03-10", "true"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.createdByName").value("Awa Sawadogo"))
                .andExpect(jsonPath("$.reportFileName").value("rapport-cos.pdf")), "$.featuredImage");
        // Created unpublished, so it should appear only in the admin list.
        send(multipart(API), session("Session extraordinaire", "2026-06-20", "false"));
        send(multipart(API), session("Session de clôture", "2026-11-30", "true"));

        // The public list keeps only published sessions, with the later session date first; the
        // admin list below uses the same order but includes the unpublished one.
        mvc.perform(get(API + "/public"))
                .andExpect(jsonPath("$[*].title", contains("Session de clôture", "Session ordinaire")));
        mvc.perform(get(API).with(admin())).andExpect(jsonPath("$[*].title",
                contains("Session de clôture", "Session extraordinaire", "Session ordinaire")));
        // The returned image path is served back by GET.
        mvc.perform(get(image)).andExpect(status().isOk());
        // Index 1 is the older published session, the only one with a report; downloading it
        // returns the exact uploaded bytes.
        String report = read(mvc.perform(get(API + "/public")), "$[1].reportFileUrl");
        mvc.perform(get(report)).andExpect(content().bytes(REPORT.getBytes()));
    }

    @Test
    void updateReplacesOrRemovesFilesOnRequest() throws Exception {
        Integer id = read(send(multipart(API).file(png("image")).file(REPORT),
                session("Session ordinaire", "2026-03-10", "true")), "$.id");
        // The only session is at index 0.
        String image = read(mvc.perform(get(API).with(admin())), "$[0].featuredImage");

        // Sending no files keeps both the existing image URL and the report's name.
        send(multipart(HttpMethod.PUT, API + "/" + id), session("Session ordinaire (révisée)", "2026-03-11", "true"))
                .andExpect(jsonPath("$.title").value("Session ordinaire (révisée)"))
                .andExpect(jsonPath("$.sessionDate").value("2026-03-11"))
                .andExpect(jsonPath("$.featuredImage").value(image))
                .andExpect(jsonPath("$.reportFileName").value("rapport-cos.pdf"));
        // A new report replaces the old name, while removeFeaturedImage clears the image within
        // the same request.
        send(multipart(HttpMethod.PUT, API + "/" + id).file(new MockMultipartFile("report", "rapport-v2.pdf",
                        "application/pdf", "v2".getBytes())),
                "{\"title\":\"Session ordinaire\",\"sessionDate\":\"2026-03-10\",\"summary\":\"Bilan\","
                        + "\"removeFeaturedImage\":true}")
                .andExpect(jsonPath("$.featuredImage").doesNotExist())
                .andExpect(jsonPath("$.reportFileName").value("rapport-v2.pdf"));
        // removeReport clears both the report URL and its name.
        send(multipart(HttpMethod.PUT, API + "/" + id),
                "{\"title\":\"Session ordinaire\",\"sessionDate\":\"2026-03-10\",\"summary\":\"Bilan\",\"removeReport\":true}")
                .andExpect(jsonPath("$.reportFileUrl").doesNotExist())
                .andExpect(jsonPath("$.reportFileName").doesNotExist());
    }

    @Test
    void deleteAndRefusals() throws Exception {
        // Created without any files.
        Integer id = read(send(multipart(API), session("Session ordinaire", "2026-03-10", "true")), "$.id");
        mvc.perform(delete(API + "/" + id).with(admin())).andExpect(status().isNoContent());
        // A second delete gets 404, with the id in the message.
        mvc.perform(delete(API + "/" + id).with(admin())).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("Session COS-RSU introuvable (id : " + id + ")"));
        // @Valid rejects a session with no title here and one with no sessionDate on the next
        // line, both with 400.
        send(multipart(API), "{\"sessionDate\":\"2026-03-10\",\"summary\":\"Bilan\"}").andExpect(status().isBadRequest());
        send(multipart(API), "{\"title\":\"Session\",\"summary\":\"Bilan\"}").andExpect(status().isBadRequest());
        // Fails the content-type check in saveImage.
        send(multipart(API).file(new MockMultipartFile("image", "note.txt", "text/plain", "x".getBytes())),
                session("Session", "2026-03-10", "true"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("L'image de couverture doit être une image"));
        // Passes the content-type check but fails the file-name check, so it is still a 400.
        send(multipart(API).file(new MockMultipartFile("image", "note.txt", "image/png", "x".getBytes())),
                session("Session", "2026-03-10", "true"))
                .andExpect(status().isBadRequest());
    }

    private ResultActions send(MockMultipartHttpServletRequestBuilder request, String session) throws Exception {
        // Adds the JSON "session" part and admin credentials to any multipart builder, whether it
        // is a POST or a PUT.
        return mvc.perform(request.file(json("session", session)).with(admin()));
    }

    private static String session(String title, String date, String published) {
        // published is inserted unquoted as a JSON boolean, so it must be "true" or "false".
        return "{\"title\":\"" + title + "\",\"sessionDate\":\"" + date + "\",\"summary\":\"Bilan\",\"published\":"
                + published + "}";
    }
}
