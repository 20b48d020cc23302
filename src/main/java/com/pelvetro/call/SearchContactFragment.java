/*
 * Voice search page. The speak button starts the speech recogniser. onActivityResult scores every
 * phrase it returns against each contact in ContactsRepo with distance, keeps the contacts within
 * the search tolerance, best first, and may cut them to one. The matches are saved as the repo's
 * result, which onCreateView reads back so a rebuilt view shows the last search. The best match
 * may also go straight to the host's call callback, and row taps reach the host through
 * ContactsAdapter positions.
 */
package com.pelvetro.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Voice search tab. The spoken phrases are matched against every contact's name by edit distance;
 * the matches, best first, are kept in ContactsRepo and listed here.
 */
public class SearchContactFragment extends BaseFragment implements ContactsAdapter.ClickHandler {

    private static final int SPEECH_REQUEST = 100;
    private ContactsAdapter contactsAdapter;
    private OnRowButtonsActionClick actionCallback;

    public static SearchContactFragment newInstance() {
        SearchContactFragment fragment = new SearchContactFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnRowButtonsActionClick; any other activity fails this cast on
        // attach.
        actionCallback = (OnRowButtonsActionClick) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        List<Contact> result = ContactsRepo.getInstance().getResultFromRepo();
        // Before any search the repo result is null, so an empty list is shown instead.
        contactsAdapter = new ContactsAdapter(result != null ? result : new ArrayList<Contact>(), getActivity(), this);
        RecyclerView resultList = view.findViewById(R.id.rv_result);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultList.setAdapter(contactsAdapter);
        view.findViewById(R.id.btn_speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(intent, SPEECH_REQUEST);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition, another request code or a missing intent leaves the list as it
        // was.
        if (requestCode != SPEECH_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Contact> matches = findContacts(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
        // Matches are sorted best first, so keeping index 0 keeps the closest name; the copy
        // detaches it from the longer list.
        if (PrefUtils.isShowingOnlyOneContactResultEnabled(getActivity()) && matches.size() > 1) {
            matches = new ArrayList<>(matches.subList(0, 1));
        }
        // Saved before display so that a recreated view, which reads the repo in onCreateView,
        // shows the same matches.
        ContactsRepo.getInstance().saveResultInRepo(matches);
        contactsAdapter.swap(matches);
        // With auto pick on, the best match goes to the host as if its call button had been
        // tapped; an empty result calls nothing.
        if (PrefUtils.isAutoPickFirstContactEnabled(getActivity()) && !matches.isEmpty()) {
            actionCallback.onCallButtonClick(matches.get(0));
        }
    }

    /**
     * Contacts whose smallest distance to any phrase is within the search tolerance, best first.
     */
    private List<Contact> findContacts(List<String> phrases) {
        // Insertion follows repo order, and Collections.sort is stable, so contacts with equal
        // scores stay in repo order. Contact does not override equals or hashCode, so two entries
        // with the same name are kept as separate keys.
        final Map<Contact, Double> scores = new LinkedHashMap<>();
        List<Contact> contacts = ContactsRepo.getInstance().getAllContactsFromRepo();
        double tolerance = PrefUtils.getSearchTolerance(getActivity());
        if (contacts != null && phrases != null) {
            for (Contact contact : contacts) {
                // Starts above any real score; with an empty phrase list it stays there, and the
                // tolerance test drops the contact.
                double best = Double.MAX_VALUE;
                for (String phrase : phrases) {
                    best = Math.min(best, distance(phrase, contact.getName()));
                }
                // Lower is closer, and 0 means the name or one of its words matches exactly. For
                // example, with a tolerance of 0.3, a best score of 0.25 is kept and 0.4 is not.
                if (best <= tolerance) {
                    scores.put(contact, best);
                }
            }
        }
        List<Contact> matches = new ArrayList<>(scores.keySet());
        // Ascending by score, so the closest name comes first.
        Collections.sort(matches, new Comparator<Contact>() {
            @Override
            public int compare(Contact a, Contact b) {
                return Double.compare(scores.get(a), scores.get(b));
            }
        });
        return matches;
    }

    /**
     * Edit distance between the phrase and the whole name or its closest word, divided by the
     * longer of the two lengths.
     */
    private static double distance(String phrase, String name) {
        String spoken = phrase.toLowerCase(Locale.getDefault());
        String whole = name.toLowerCase(Locale.getDefault());
        double best = Double.MAX_VALUE;
        List<String> candidates = new ArrayList<>();
        candidates.add(whole);
        // The candidates are the whole lower-cased name plus each of its words split on
        // whitespace, so a spoken first or last name alone can still score well.
        Collections.addAll(candidates, whole.split("\\s+"));
        for (String candidate : candidates) {
            int longer = Math.max(spoken.length(), candidate.length());
            // Worked example, phrase Jon against John Doe: the whole name gives 5/8 = 0.625, john
            // gives 1/4 = 0.25 and doe gives 2/3, so the result is 0.25. Dividing by the longer
            // length keeps each score between 0 and 1 when either string is non-empty.
            best = Math.min(best, (double) StringUtils.getLevenshteinDistance(spoken, candidate) / longer);
        }
        return best;
    }

    @Override
    public void onMyCallButtonClicked(int position) {
        actionCallback.onCallButtonClick(contactsAdapter.getItem(position));
    }

    @Override
    public void onMySmsButtonClicked(int position) {
        actionCallback.onSmsButtonClick(contactsAdapter.getItem(position));
    }
}
