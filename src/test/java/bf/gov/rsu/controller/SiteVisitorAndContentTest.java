/*
 * Sends requests to the public visitor-register and RSU content endpoints through MockMvc. The
 * visitor test compares the returned totals with SiteVisitorRepository and then checks that
 * repository for the stored hash.
 */
package bf.gov.rsu.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import bf.gov.rsu.repository.SiteVisitorRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class SiteVisitorAndContentTest extends ApiTest {

    @Autowired
    private SiteVisitorRepository repository;

    @Test
    void eachVisitorIsCountedOnceAndOnlyItsHashIsKept() throws Exception {
        // Expected totals are measured from this baseline, so the checks hold whatever visitor
        // rows already exist in the shared context.
        long before = repository.count();
        register("visiteur-a").andExpect(jsonPath("$.totalVisitors").value(before + 1));
        // Registering the same key again must leave the total at before + 1, so a repeat is not
        // counted twice.
        register("visiteur-a").andExpect(jsonPath("$.totalVisitors").value(before + 1));
        register("visiteur-b").andExpect(jsonPath("$.totalVisitors").value(before + 2));
        // SHA-256 de « visiteur-a »
        assertTrue(repository.existsByVisitorHash("9f31192a163d786c92aa1835925500f833f6bde1b98dc998ec3e901bf93b4337"));
        // A whitespace-only key must be rejected with 400 rather than stored as a visitor.
        register(" ").andExpect(status().isBadRequest());
    }

    @Test
    void rsuContentIsServedPublicly() throws Exception {
        // Checks only the response shape: the first page path and that posts and documents are
        // non-empty.
        mvc.perform(get("/api/v1/public/rsu-content"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.pages[0].path").value("/le-rsu"))
                .andExpect(jsonPath("$.posts").isNotEmpty())
                .andExpect(jsonPath("$.documents").isNotEmpty());
    }

    /**
     * Builds the body {"visitorKey":"<key>"} by string concatenation, with no JSON escaping of the
     * key.
     */
    private ResultActions register(String key) throws Exception {
        return mvc.perform(post("/api/v1/site-visitors/public/register").contentType(MediaType.APPLICATION_JSON)
                .content("{\"visitorKey\":\"" + key + "\"}"));
    }
}
