/*
 * Builds the game's custom dialogs and toasts. The moonbase dialogs inflate a layout into an
 * AlertDialog with a transparent window. The research-tree dialog fills twelve fixed slots through
 * updateResearchTree, which draws each item's icon state, name and price from the game state and
 * the research catalogue. Every research icon gets the caller's click listener and a tag naming
 * its item, so one listener serves the whole tree. A hint dialog and dark-blue toast overloads sit
 * beside them.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;

public class CustomDialogUtil {

	public static AlertDialog showMoonbasePreviewDialog(final Activity target, final View.OnClickListener boundOnClickListener, GameState gameState, String onclickCallbackTag){
		View v = LayoutInflater.from(target).inflate(R.layout.include_moonbase_preview, null);
		final AlertDialog dialog = new AlertDialog.Builder(target).create();
		// The transparent window background lets the inflated layout's own artwork form the
		// visible frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// moon visuals
		ImageView dismiss_btn = v.findViewById(R.id.upgradedialog_ok_btn);
		// Using cancel() rather than dismiss() means a cancel listener the caller sets on the
		// returned dialog also runs.
		dismiss_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setView(v);
		dialog.show();
		return dialog;
	}

	public static AlertDialog showMoonbaseResearchDialog(final Activity target, final View.OnClickListener boundOnClickListener, GameState gameState, String onclickCallbackTag){
		View v = LayoutInflater.from(target).inflate(R.layout.include_moonbase_research_tree, null);
		final AlertDialog dialog = new AlertDialog.Builder(target).create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// visuals
		ImageView dismiss_btn = v.findViewById(R.id.upgradedialog_ok_btn);

		// Slots are drawn before the view is attached, and because updateResearchTree is public
		// the same view can be redrawn later without rebuilding the dialog.
		updateResearchTree(target, boundOnClickListener, gameState, v, onclickCallbackTag);

		dismiss_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setView(v);
		dialog.show();
		return dialog;
	}

	/**
	 * Maps research uids 108001 to 108012, in order, onto layout slots moonbase_research_item1 to
	 * item12; dialogView must contain all twelve slot ids.
	 */
	public static void updateResearchTree(final Activity target, final View.OnClickListener boundOnClickListener, GameState gameState, View dialogView, String onclickCallbackTag){
		// 1st
		ResearchItemProvider researchItemProvider = new ResearchItemProvider();
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108001), dialogView.findViewById(R.id.moonbase_research_item1), boundOnClickListener);
		// 2nd
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108002), dialogView.findViewById(R.id.moonbase_research_item2), boundOnClickListener);
		// 3rd
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108003), dialogView.findViewById(R.id.moonbase_research_item3), boundOnClickListener);
		// 4th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108004), dialogView.findViewById(R.id.moonbase_research_item4), boundOnClickListener);
		// 5th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108005), dialogView.findViewById(R.id.moonbase_research_item5), boundOnClickListener);
		// 6th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108006), dialogView.findViewById(R.id.moonbase_research_item6), boundOnClickListener);
		// 7th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108007), dialogView.findViewById(R.id.moonbase_research_item7), boundOnClickListener);
		// 8th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108008), dialogView.findViewById(R.id.moonbase_research_item8), boundOnClickListener);
		// 9th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108009), dialogView.findViewById(R.id.moonbase_research_item9), boundOnClickListener);
		// 10th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108010), dialogView.findViewById(R.id.moonbase_research_item10), boundOnClickListener);
		// 11th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108011), dialogView.findViewById(R.id.moonbase_research_item11), boundOnClickListener);
		// 12th
		drawResearchTreeItem(gameState, target, researchItemProvider.getResearchItemByUid(108012), dialogView.findViewById(R.id.moonbase_research_item12), boundOnClickListener);

	}

	/**
	 * Picks one icon state in priority order: researched, then missing precondition, then
	 * unaffordable, then available. For example, an item whose precondition is not yet researched
	 * shows the precondition icon even when the player could pay for it.
	 */
	private static void drawResearchTreeItem(GameState gameState, Activity target, ResearchItem researchItem, View researchItemComponent, View.OnClickListener boundOnClickListener){
		int resid1 = R.drawable.icon_research_doresearch;

		ImageView icon = (ImageView)researchItemComponent.findViewById(R.id.researchitem_icon);
		TextView name = (TextView)researchItemComponent.findViewById(R.id.researchitem_name);
		TextView price = (TextView)researchItemComponent.findViewById(R.id.researchitem_price);

		if(gameState.hasResearched(researchItem.getUid())){
			resid1 = R.drawable.icon_research_complete;
		}
		else{
			// A precondition uid of 0 means the item has none.
			if(researchItem.getPreCondition() != 0 && !gameState.hasResearched(researchItem.getPreCondition())){
				resid1 = R.drawable.icon_research_needprecondition;
			} else {

				// Affordability is judged on both the normal and the premium price.
				if (!MoneyManager.canAfford(gameState, researchItem.getPrice(), researchItem.getPricePremium())) {
					resid1 = R.drawable.icon_research_notenoughmoney;
				} else {
					resid1 = R.drawable.icon_research_doresearch;
				}
			}
		}
		// The listener is attached in every icon state, so the handler also receives taps on
		// completed or locked items and has to tell them apart itself.
		icon.setOnClickListener(boundOnClickListener);
		// The tag is "researchItem-" plus the uid, e.g. researchItem-108003, which is how the
		// shared listener learns which item was tapped.
		icon.setTag("researchItem-"+researchItem.getUid());
		icon.setImageResource(resid1);
		// The item name is a string resource name resolved at runtime; getIdentifier returns 0 if
		// no such resource exists, and getString then throws.
		int resourceId = target.getResources().getIdentifier(researchItem.getName(), "string", target.getPackageName());
		name.setText(target.getString(resourceId));
		// Only the normal price is shown, even though affordability also considered the premium
		// price.
		price.setText(MoneyManager.formatMoney(researchItem.getPrice()));
	}

	/**
	 * Unlike the moonbase dialogs, this keeps the default window background, closes with dismiss()
	 * and returns nothing to the caller.
	 */
	public static void showHintDialog(final Activity target, int hintTextId){
		View v = LayoutInflater.from(target).inflate(R.layout.dialog_hint, null);
		final AlertDialog dialog = new AlertDialog.Builder(target).create();

		// visuals
		TextView hintText = (TextView)v.findViewById(R.id.hint_dialog_text);
		ImageView close_btn = (ImageView)v.findViewById(R.id.hint_dialog_close_btn);
		hintText.setText(hintTextId);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setView(v);
		dialog.show();
	}

	/**
	 * Colors only the message text dark blue, leaves the background alone and returns nothing; any
	 * styling failure is swallowed so the toast still shows.
	 */
	public static void showGeneralToast(Context targetViewContext, int messageStringId) {
		Toast toast = Toast.makeText(targetViewContext, messageStringId, Toast.LENGTH_SHORT);
		try {
			TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
			textView.setTextColor(targetViewContext.getResources().getColor(R.color.dark_blue));
		} catch (Exception e) {}
		toast.show();
	}

	/**
	 * Same as the resource-id overload, but for literal text.
	 */
	public static void showGeneralToast(Context targetViewContext, String textMessage) {
		Toast toast = Toast.makeText(targetViewContext, textMessage, Toast.LENGTH_SHORT);
		try {
			TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
			textView.setTextColor(targetViewContext.getResources().getColor(R.color.dark_blue));
		} catch (Exception e) {}
		toast.show();
	}

}
