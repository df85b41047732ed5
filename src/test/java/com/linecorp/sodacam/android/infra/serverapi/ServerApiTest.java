/*
 * Checks the filter-list call against the stub server: the first answer carries an eTag header and
 * a result that parses into a FilterResponse with three filters and a CDN prefix under the
 * server's base URL, and a repeat call is answered 304 yet still hands back the same eTag and
 * result.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.linecorp.sodacam.android.filter.model.FilterResponse;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Test
    public void filterListComesWithItsETagAndA304KeepsTheCachedList() throws IOException {
        // Taken before the first call, since it sets the base URL the service reads.
        StubServerProcess server = StubServerProcess.get();

        Response<JsonRawResult> first = ServerApi.getService().getFilterList().execute();
        String eTag = first.headers().get("eTag");
        assertNotNull(eTag);
        FilterResponse filters = new Gson().fromJson(first.body().getResult(), FilterResponse.class);
        assertEquals(server.getBaseUrl() + "/cdn/", filters.getCdnPrefix());
        assertEquals(3, filters.getFilters().size());

        Response<JsonRawResult> second = ServerApi.getService().getFilterList().execute();

        assertEquals(304, second.raw().networkResponse().code());
        assertEquals(eTag, second.headers().get("eTag"));
        assertEquals(first.body().getResult(), second.body().getResult());
    }
}
