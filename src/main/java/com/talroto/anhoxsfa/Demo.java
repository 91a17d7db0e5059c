/*
 * Shows a 5 by 5 grid of random 0 and 1 cells and, on submit, highlights the largest connected
 * regions of 1 cells. newPuzzle fills demoItems in row-major order and binds it to a five-column
 * RecyclerView. solution seeds a group at each unvisited 1 cell and grows it by calling checkMatch
 * on unexpanded members, which appends equal-valued horizontal and vertical neighbours to the last
 * group in matchGroups. setMax then flags every cell of a group of maximal size and refreshes the
 * adapter; solution relies on demoItems and adapterLogicList from newPuzzle.
 */
package com.talroto.anhoxsfa;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talroto.anhoxsfa.adpter.AdapterLogicList;
import com.talroto.anhoxsfa.modelresponse.clsDemoLogic;
import com.talroto.anhoxsfa.modelresponse.clsLogicCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Demo extends AppCompatActivity {
    RecyclerView rvDemo;
    Button btnReGenerate,btnSubmit;
    /**
     * The 25 cells in row-major order, so index = row * 5 + column; cell 7 is row 1, column 2.
     */
    ArrayList<clsDemoLogic> demoItems;
    AdapterLogicList adapterLogicList;
    /**
     * Every cell already placed in a group during the current solution pass; solution consults it
     * so a region is not grouped twice.
     */
    ArrayList<Integer> checkedPositions;
    /**
     * One entry per connected region of 1 cells: pos is the seed index and alColl the member
     * cells, whose isCheck marks members already expanded by checkMatch.
     */
    ArrayList<clsLogicCollection> matchGroups;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        try {
            rvDemo = findViewById(R.id.rvDemo);
            btnReGenerate = findViewById(R.id.btnReGenerate);
            btnSubmit = findViewById(R.id.btnSubmit);
            btnReGenerate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPuzzle();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    solution();
                }
            });
            // Runs after the views are looked up because it sets rvDemo's adapter; it also creates
            // demoItems and adapterLogicList, which solution and setMax use.
            newPuzzle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cell list and the adapter wholesale, so flags set by an earlier submit
     * disappear only here; the span of 5 must match the width 5 hard-coded in checkMatch.
     */
    private void newPuzzle() {
        demoItems = new ArrayList<>();
        for (int i = 0; i < 25 ; i++) {
            // nextInt(2) yields 0 or 1, the only two cell values the grouping logic compares.
            int rVal = new Random().nextInt(2);
            demoItems.add(new clsDemoLogic(i,rVal, false));
        }
        adapterLogicList = new AdapterLogicList(demoItems, Demo.this);
        rvDemo.setLayoutManager(new GridLayoutManager(Demo.this,5));
        rvDemo.setAdapter(adapterLogicList);
    }

    private void solution() {
        try {
            // Both lists are rebuilt on each submit, so groups from a previous submit never mix
            // with this one.
            checkedPositions = new ArrayList<>();
            matchGroups = new ArrayList<>();
            for (int i = 0; i < demoItems.size(); i++) {
                // Only 1 cells seed groups, and checkMatch adds only neighbours equal to the cell
                // being expanded, so every group holds 1 cells alone.
                if (demoItems.get(i).value == 1) {
                    boolean isInCollection = false;
                    // kiem tra xem i da nam trong danh sach da kiem tra chua
                    for (int k = 0; k < checkedPositions.size(); k++) {
                        if (checkedPositions.get(k) == i) {
                            isInCollection = true;
                            break;
                        }
                    }
                    // Scanning in ascending order, each region is seeded once, at its lowest
                    // index; later members were already added to checkedPositions by checkMatch.
                    if (!isInCollection) {
                        checkedPositions.add(i);
                        clsLogicCollection collection = new clsLogicCollection();
                        collection.pos = i;
                        collection.alColl = new ArrayList<>();
                        clsLogicCollection.clsColl clsColl = new clsLogicCollection.clsColl();
                        clsColl.childPos = i;
                        clsColl.isCheck = false;
                        collection.alColl.add(clsColl);
                        matchGroups.add(collection);
                        boolean isCheckAllMatch = false;
                        // Expands the first unexpanded member, then repeats while any member is
                        // still unexpanded, so growth proceeds in list order until the region is
                        // closed. Example with cells 0, 1 and 6 set to 1: group [0]; expanding 0
                        // adds 1; expanding 1 adds 6 (0 is already present); expanding 6 finds 1
                        // already present; no unexpanded member remains, so the loop ends with
                        // size 3.
                        do {
                            for (int k = 0; k < matchGroups.get(matchGroups.size() - 1).alColl.size(); k++) {
                                if (!matchGroups.get(matchGroups.size() - 1).alColl.get(k).isCheck) {
                                    matchGroups.get(matchGroups.size() - 1).alColl.get(k).isCheck = true;
                                    checkMatch(matchGroups.get(matchGroups.size() - 1).alColl.get(k).childPos);
                                    isCheckAllMatch = false;
                                    // Recomputes the loop condition after each expansion, since
                                    // checkMatch may have appended new unexpanded members.
                                    for (int ll = 0; ll < matchGroups.get(matchGroups.size() - 1).alColl.size(); ll++) {
                                        if (!matchGroups.get(matchGroups.size() - 1).alColl.get(ll).isCheck) {
                                            isCheckAllMatch = true;
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        } while (isCheckAllMatch);
                    }
                }
            }
            Log.d("dasa", "dasdas");
            // Runs only after every group is complete, because it compares final group sizes.
            setMax();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the cells of every group whose size equals the largest size, so ties are all
     * highlighted.
     */
    private void setMax() {
        try {
            ArrayList<Integer> maxList = new ArrayList<>();
            for (int i = 0; i < matchGroups.size(); i++) {
                maxList.add(matchGroups.get(i).alColl.size());
            }
            // With no 1 cells matchGroups is empty and Collections.max throws
            // NoSuchElementException; the catch logs it and nothing is highlighted or refreshed.
            int max = Collections.max(maxList);
            ArrayList<Integer> maxAll = new ArrayList<>();
            int pPos = 0;
            for (int i = 0; i < matchGroups.size(); i++) {
                if (max == matchGroups.get(i).alColl.size()) {
                    maxAll.add(i);
                    // Ends as the index of the last group of maximal size, used only in the log
                    // below.
                    pPos = i;
                }
            }
            for (int x = 0; x < maxAll.size(); x++) {
                int pos = maxAll.get(x);
                for (int k = 0; k < matchGroups.get(pos).alColl.size(); k++) {
                    // Sets the flag on demoItems, the list the adapter was built with, so
                    // notifyDataSetChanged shows the highlight.
                    demoItems.get(matchGroups.get(pos).alColl.get(k).childPos).isCheck = true;
                }
            }
            adapterLogicList.notifyDataSetChanged();
            Log.e("","" + pPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // them cac o ke ben cung gia tri (phai, trai, duoi, tren) vao nhom hien tai
    private boolean checkMatch(int pos) {
        // Appends the equal-valued neighbours of pos to the last group in matchGroups, skipping
        // cells already in it, and records them in checkedPositions. Returns true only if at least
        // one cell was newly added. The 5 in every test is the grid width from newPuzzle.
        boolean isCheckMatch = false;
        try {
            // Right neighbour: (pos + 1) % 5 != 0 excludes the last column, so pos 9 does not join
            // cell 10, the first cell of the next row.
            if ((pos + 1) % 5 != 0 && ((pos + 1) < demoItems.size() && demoItems.get(pos).value == demoItems.get(pos + 1).value)) {
                if (matchGroups.get(matchGroups.size() - 1).alColl == null) {
                    matchGroups.get(matchGroups.size() - 1).alColl = new ArrayList<>();
                }
                clsLogicCollection.clsColl clsColl = new clsLogicCollection.clsColl();
                clsColl.childPos = pos + 1;
                clsColl.isCheck = false;
                boolean isIncludeColl = false;
                for (int k = 0; k < matchGroups.get(matchGroups.size() - 1).alColl.size() ; k++) {
                    if (matchGroups.get(matchGroups.size() - 1).alColl.get(k).childPos == pos + 1) {
                        isIncludeColl = true;
                        break;
                    }
                }
                if (!isIncludeColl) {
                    // Appended unexpanded, so solution's loop will expand it later; the duplicate
                    // check above keeps a cell from entering the group twice.
                    matchGroups.get(matchGroups.size() - 1).alColl.add(clsColl);
                    isCheckMatch = true;
                }
                // Recording the cell lets solution skip it as a seed, so the region is not
                // reported again as a separate group.
                boolean isInCollection = false;
                for (int k = 0; k < checkedPositions.size(); k++) {
                    if (checkedPositions.get(k) == pos + 1) {
                        isInCollection = true;
                    }
                }
                if (!isInCollection) {
                    checkedPositions.add(pos + 1);
                }
            }

            // Left neighbour: pos % 5 != 0 excludes the first column, so pos 10 does not join cell
            // 9; pos 0 is stopped by the same test.
            if (pos % 5 != 0 && (demoItems.get(pos).value == (pos - 1 < 0 ? -1 : demoItems.get(pos - 1).value))) {
                if (matchGroups.get(matchGroups.size() - 1).alColl == null) {
                    matchGroups.get(matchGroups.size() - 1).alColl = new ArrayList<>();
                }
                clsLogicCollection.clsColl clsColl = new clsLogicCollection.clsColl();
                clsColl.childPos = pos - 1;
                clsColl.isCheck = false;
                boolean isIncludeColl = false;
                for (int k = 0; k < matchGroups.get(matchGroups.size() - 1).alColl.size() ; k++) {
                    if (matchGroups.get(matchGroups.size() - 1).alColl.get(k).childPos == pos - 1) {
                        isIncludeColl = true;
                        break;
                    }
                }
                if (!isIncludeColl) {
                    matchGroups.get(matchGroups.size() - 1).alColl.add(clsColl);
                    isCheckMatch = true;
                }
                boolean isInCollection = false;
                for (int k = 0; k < checkedPositions.size(); k++) {
                    if (checkedPositions.get(k) == pos - 1) {
                        isInCollection = true;
                    }
                }
                if (!isInCollection) {
                    checkedPositions.add(pos - 1);
                }
            }

            // Down neighbour: pos + 5 must stay below 25, so pos 22 has none (27 is out of range).
            if ((pos + 5) < demoItems.size() && demoItems.get(pos).value == (pos + 5 < 0 ? -1 : demoItems.get(pos + 5).value)) {
                if (matchGroups.get(matchGroups.size() - 1).alColl == null) {
                    matchGroups.get(matchGroups.size() - 1).alColl = new ArrayList<>();
                }
                clsLogicCollection.clsColl clsColl = new clsLogicCollection.clsColl();
                clsColl.childPos = pos + 5;
                clsColl.isCheck = false;
                boolean isIncludeColl = false;
                for (int k = 0; k < matchGroups.get(matchGroups.size() - 1).alColl.size() ; k++) {
                    if (matchGroups.get(matchGroups.size() - 1).alColl.get(k).childPos == pos + 5) {
                        isIncludeColl = true;
                        break;
                    }
                }
                if (!isIncludeColl) {
                    matchGroups.get(matchGroups.size() - 1).alColl.add(clsColl);
                    isCheckMatch = true;
                }
                boolean isInCollection = false;
                for (int k = 0; k < checkedPositions.size(); k++) {
                    if (checkedPositions.get(k) == pos + 5) {
                        isInCollection = true;
                    }
                }
                if (!isInCollection) {
                    checkedPositions.add(pos + 5);
                }
            }

            // Up neighbour: for pos below 5 the comparison uses -1, which never equals a 0 or 1
            // value, so the top row matches nothing above it.
            if (demoItems.get(pos).value == (pos - 5 < 0 ? -1 : demoItems.get(pos - 5).value)) {
                if (matchGroups.get(matchGroups.size() - 1).alColl == null) {
                    matchGroups.get(matchGroups.size() - 1).alColl = new ArrayList<>();
                }
                clsLogicCollection.clsColl clsColl = new clsLogicCollection.clsColl();
                clsColl.childPos = pos - 5;
                clsColl.isCheck = false;
                boolean isIncludeColl = false;
                for (int k = 0; k < matchGroups.get(matchGroups.size() - 1).alColl.size() ; k++) {
                    if (matchGroups.get(matchGroups.size() - 1).alColl.get(k).childPos == pos - 5) {
                        isIncludeColl = true;
                        break;
                    }
                }
                if (!isIncludeColl) {
                    matchGroups.get(matchGroups.size() - 1).alColl.add(clsColl);
                    isCheckMatch = true;
                }
                boolean isInCollection = false;
                for (int k = 0; k < checkedPositions.size(); k++) {
                    if (checkedPositions.get(k) == pos - 5) {
                        isInCollection = true;
                    }
                }
                if (!isInCollection) {
                    checkedPositions.add(pos - 5);
                }
                // Returns the same flag as the fall-through below; the up test is the last of the
                // four checks.
                return isCheckMatch;
            }
            return isCheckMatch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCheckMatch;
    }
}
