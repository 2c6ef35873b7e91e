/*
 * Tests the homepage content endpoints. The startup defaults of one content row and three slides
 * are readable both publicly and by admins. An admin's text update shows publicly, and blank text
 * is refused. The secretary section's photo is served, kept when no new one is sent, and refused
 * when it is not an image.
 */
package bf.gov.rsu.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bf.gov.rsu.repository.HomepageContentRepository;
import bf.gov.rsu.repository.HomepageSlideRepository;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class HomepageContentControllerTest extends ApiTest {

    private static final String API = "/api/v1/homepage-content";

    @Autowired
    private HomepageContentRepository contentRepository;

    @Autowired
    private HomepageSlideRepository slideRepository;

    @Test
    void defaultsAreCreatedAtStartAndReadable() throws Exception {
        // These counts hold because each test's changes are rolled back, leaving only what startup
        // created.
        assertEquals(1, contentRepository.count());
        assertEquals(3, slideRepository.count());
        mvc.perform(get(API + "/public")).andExpect(status().isOk())
                .andExpect(jsonPath("$.partnersDescription").isNotEmpty());
        mvc.perform(get(API + "/admin").with(admin())).andExpect(status().isOk())
                .andExpect(jsonPath("$.newsDescription").isNotEmpty());
    }

    @Test
    void adminUpdateIsShownPublicly() throws Exception {
        // Only the news description varies, through %s; the other five descriptions are fixed.
        String body = "{\"newsDescription\":\"%s\",\"statisticsDescription\":\"Chiffres\",\"coverageDescription\":\"Carte\","
                + "\"sharingDescription\":\"Partage\",\"missionsDescription\":\"Missions\",\"partnersDescription\":\"Partenaires\"}";
        mvc.perform(put(API + "/admin").with(admin()).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format(body, "Nouvelles du RSU")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.updatedBy").value("admin"));
        mvc.perform(get(API + "/public")).andExpect(jsonPath("$.newsDescription").value("Nouvelles du RSU"));
        // A news description of a single space is refused with 400.
        mvc.perform(put(API + "/admin").with(admin()).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format(body, " ")))
                .andExpect(status().isBadRequest());
    }

    @Test
    void secretaryPhotoIsServedAndKeptWhenNoneIsSent() throws Exception {
        MockMultipartFile photo = png("photo");
        // The secretary endpoint is a multipart PUT carrying form parameters plus an optional
        // "photo" file.
        String url = read(mvc.perform(secretary("Dr Jean Kaboré").file(photo))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.secretaryName").value("Dr Jean Kaboré")), "$.secretaryImageUrl");
        mvc.perform(get(url)).andExpect(status().isOk()).andExpect(content().bytes(photo.getBytes()));
        // Without a photo, the stored URL stays the same and updatedBy is refreshed.
        mvc.perform(secretary("Dr Jean Kaboré"))
                .andExpect(jsonPath("$.secretaryImageUrl").value(url))
                .andExpect(jsonPath("$.updatedBy").value("admin"));
        // An image/png part named ".txt" is accepted, but the stored URL does not end in ".txt".
        mvc.perform(secretary("Dr Jean Kaboré").file(new MockMultipartFile("photo", "portrait.txt", "image/png", photo.getBytes())))
                .andExpect(jsonPath("$.secretaryImageUrl", Matchers.not(Matchers.endsWith(".txt"))));
    }

    @Test
    void secretaryRefusesBlankNameAndNonImage() throws Exception {
        // A blank name gives 400 with one message naming the three required fields.
        mvc.perform(secretary(" ")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message")
                        .value("Le nom, la fonction et le mot du Secrétaire Technique sont obligatoires"));
        // A text/plain photo is refused.
        mvc.perform(secretary("Dr Jean Kaboré").file(new MockMultipartFile("photo", "cv.txt", "text/plain", "cv".getBytes())))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("La photo doit être une image"));
    }

    private MockMultipartHttpServletRequestBuilder secretary(String name) {
        // The builder is returned without being performed, so callers can add a photo before
        // calling perform; the title and message are always filled in.
        MockMultipartHttpServletRequestBuilder request = multipart(HttpMethod.PUT, API + "/admin/secretary");
        request.param("name", name).param("title", "Secrétaire Technique du RSU").param("message", "Bienvenue")
                .with(admin());
        return request;
    }
}
