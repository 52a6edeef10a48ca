/*
 * Maps this module's layouts to their androidx data binding classes, and maps view tags and BR ids
 * back to layout ids and names. layoutIds turns an R.layout id into an internal id from 1 to 301.
 * getDataBinder reads the root view's tag, picks one of seven helpers by (internalId - 1) / 50,
 * and the helper builds the binding only if the tag is the exact string expected for that layout.
 * LayoutTagIndex turns such a tag back into an R.layout id for getLayoutId, and InnerBrLookup
 * names BR ids by reflection. The static tables fill once, and layoutIds, the helper cases and
 * LayoutTagIndex must agree layout by layout.
 */
package biz.i20.campuzcore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.databinding.ActivityTestBinding;
import biz.i20.campuzcore.databinding.BottomPopupTitleBinding;
import biz.i20.campuzcore.databinding.ZalveroAlertDialogBinding;
import biz.i20.campuzcore.databinding.ZalveroCalendarDayBinding;
import biz.i20.campuzcore.databinding.ZalveroCalendarViewBinding;
import biz.i20.campuzcore.databinding.ChannelDateHeaderLayoutBinding;
import biz.i20.campuzcore.databinding.ChannelFeedItemBinding;
import biz.i20.campuzcore.databinding.ChannelFeedItemControlsBinding;
import biz.i20.campuzcore.databinding.ChannelImageMessageIncBinding;
import biz.i20.campuzcore.databinding.ChannelImageMessageOutBinding;
import biz.i20.campuzcore.databinding.ChannelTextMessageIncBinding;
import biz.i20.campuzcore.databinding.ChannelTextMessageOutBinding;
import biz.i20.campuzcore.databinding.ChannelTextPartialBinding;
import biz.i20.campuzcore.databinding.ComponentAccessCheckBinding;
import biz.i20.campuzcore.databinding.ComponentAccessCheckDialogUserBinding;
import biz.i20.campuzcore.databinding.ComponentAccessSectionBinding;
import biz.i20.campuzcore.databinding.ComponentAccessSettingsBinding;
import biz.i20.campuzcore.databinding.ComponentAccessesBinding;
import biz.i20.campuzcore.databinding.ComponentAskQuestionBinding;
import biz.i20.campuzcore.databinding.ComponentAskQuestionAddresseeBinding;
import biz.i20.campuzcore.databinding.ComponentAssetSlideBinding;
import biz.i20.campuzcore.databinding.ComponentAuthBinding;
import biz.i20.campuzcore.databinding.ComponentAuthEmailBinding;
import biz.i20.campuzcore.databinding.ComponentAuthMagicLinkBinding;
import biz.i20.campuzcore.databinding.ComponentAuthNgOstrovBinding;
import biz.i20.campuzcore.databinding.ComponentAuthNgRegisterPartBinding;
import biz.i20.campuzcore.databinding.ComponentAuthNgSpbilfBinding;
import biz.i20.campuzcore.databinding.ComponentAuthPhoneSmsBinding;
import biz.i20.campuzcore.databinding.ComponentAuthPhoneSms1Binding;
import biz.i20.campuzcore.databinding.ComponentAuthPhoneSms2Binding;
import biz.i20.campuzcore.databinding.ComponentBroadcastLiveBinding;
import biz.i20.campuzcore.databinding.ComponentCalendarBinding;
import biz.i20.campuzcore.databinding.ComponentCalendarHeaderBinding;
import biz.i20.campuzcore.databinding.ComponentZalveroAuthRegistrationDialogBinding;
import biz.i20.campuzcore.databinding.ComponentCarouselBinding;
import biz.i20.campuzcore.databinding.ComponentChannelCreateBinding;
import biz.i20.campuzcore.databinding.ComponentChannelInputAttachBinding;
import biz.i20.campuzcore.databinding.ComponentChannelListItemBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopAvatarViewBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopSectionAccessBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopSectionAccessItemBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopSectionArchiveBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopSectionPrimaryBinding;
import biz.i20.campuzcore.databinding.ComponentChannelWorkshopSectionSecondaryBinding;
import biz.i20.campuzcore.databinding.ComponentCommentBinding;
import biz.i20.campuzcore.databinding.ComponentCommentTargetNewsBinding;
import biz.i20.campuzcore.databinding.ComponentCommentTargetPostBinding;
import biz.i20.campuzcore.databinding.ComponentCommentsBinding;
import biz.i20.campuzcore.databinding.ComponentCommentsControlsBinding;
import biz.i20.campuzcore.databinding.ComponentCompanyListItemSmallBinding;
import biz.i20.campuzcore.databinding.ComponentContestListItemBinding;
import biz.i20.campuzcore.databinding.ComponentContestRegistrationBinding;
import biz.i20.campuzcore.databinding.ComponentContestUnregisterDialogBinding;
import biz.i20.campuzcore.databinding.ComponentCreateNewsBinding;
import biz.i20.campuzcore.databinding.ComponentCurrentEventsListNoDataBinding;
import biz.i20.campuzcore.databinding.ComponentDateTabsBinding;
import biz.i20.campuzcore.databinding.ComponentDefaultListItemBinding;
import biz.i20.campuzcore.databinding.ComponentDossierBinding;
import biz.i20.campuzcore.databinding.ComponentEditorialSynopsisShowInfoBinding;
import biz.i20.campuzcore.databinding.ComponentEventWorkshopBinding;
import biz.i20.campuzcore.databinding.ComponentEventWorkshopScheduleDateBinding;
import biz.i20.campuzcore.databinding.ComponentEventWorkshopScheduleLineBinding;
import biz.i20.campuzcore.databinding.ComponentEventWorkshopScheduleLineClosebleBinding;
import biz.i20.campuzcore.databinding.ComponentEventWorkshopSelectOptionBinding;
import biz.i20.campuzcore.databinding.ComponentExhibitSliderItemBinding;
import biz.i20.campuzcore.databinding.ComponentFilterBlockBinding;
import biz.i20.campuzcore.databinding.ComponentFireBinding;
import biz.i20.campuzcore.databinding.ComponentFireAuthBinding;
import biz.i20.campuzcore.databinding.ComponentFireEventChooseBinding;
import biz.i20.campuzcore.databinding.ComponentFireEventMarksBinding;
import biz.i20.campuzcore.databinding.ComponentFireNextEventChooseBinding;
import biz.i20.campuzcore.databinding.ComponentFooterWideBannerBinding;
import biz.i20.campuzcore.databinding.ComponentFragmentPlaybackBinding;
import biz.i20.campuzcore.databinding.ComponentFullScreenBannerBinding;
import biz.i20.campuzcore.databinding.ComponentGalleryBinding;
import biz.i20.campuzcore.databinding.ComponentGalleryListItemBinding;
import biz.i20.campuzcore.databinding.ComponentGroupListItemBinding;
import biz.i20.campuzcore.databinding.ComponentGroupListItemInBinding;
import biz.i20.campuzcore.databinding.ComponentIndoorBinding2;
import biz.i20.campuzcore.databinding.ComponentIndoorSnippetBinding;
import biz.i20.campuzcore.databinding.ComponentInputCodeBinding;
import biz.i20.campuzcore.databinding.ComponentInstanceBinding;
import biz.i20.campuzcore.databinding.ComponentInstanceDatesBinding;
import biz.i20.campuzcore.databinding.ComponentInstanceTimePartBinding;
import biz.i20.campuzcore.databinding.ComponentLeaderListItemBinding;
import biz.i20.campuzcore.databinding.ComponentListQrCodeBinding;
import biz.i20.campuzcore.databinding.ComponentListSectionBinding;
import biz.i20.campuzcore.databinding.ComponentListUserEducationBinding;
import biz.i20.campuzcore.databinding.ComponentMenuImageBinding;
import biz.i20.campuzcore.databinding.ComponentMenuListSeparateScreenItemBinding;
import biz.i20.campuzcore.databinding.ComponentNoteEditEntityBinding;
import biz.i20.campuzcore.databinding.ComponentNoteListItemBinding;
import biz.i20.campuzcore.databinding.ComponentNoteViewEntityBinding;
import biz.i20.campuzcore.databinding.ComponentPaymentBinding;
import biz.i20.campuzcore.databinding.ComponentPhotoListItemBinding;
import biz.i20.campuzcore.databinding.ComponentPlaceEntitySectionInformationPhoneBinding;
import biz.i20.campuzcore.databinding.ComponentPlaceShortBinding;
import biz.i20.campuzcore.databinding.ComponentPlaceStructureBinding;
import biz.i20.campuzcore.databinding.ComponentPointsHistoryBinding;
import biz.i20.campuzcore.databinding.ComponentPointsListItemBinding;
import biz.i20.campuzcore.databinding.ComponentProductListGridItemBinding;
import biz.i20.campuzcore.databinding.ComponentProfileNewBinding;
import biz.i20.campuzcore.databinding.ComponentProfileNewInfoBinding;
import biz.i20.campuzcore.databinding.ComponentProfileNewInfoItemBinding2;
import biz.i20.campuzcore.databinding.ComponentProgramEntityMenuItemBinding;
import biz.i20.campuzcore.databinding.ComponentPushListItemBinding;
import biz.i20.campuzcore.databinding.ComponentPushWorkshopBinding;
import biz.i20.campuzcore.databinding.ComponentPushWorkshopAdditionalOptionChannelBinding;
import biz.i20.campuzcore.databinding.ComponentPushWorkshopAdditionalOptionDateBinding;
import biz.i20.campuzcore.databinding.ComponentPushWorkshopAddresseeBinding;
import biz.i20.campuzcore.databinding.ComponentPushWorkshopAddresseeOptionBinding;
import biz.i20.campuzcore.databinding.ComponentQuestionEntityBinding;
import biz.i20.campuzcore.databinding.ComponentQuizHeaderBinding;
import biz.i20.campuzcore.databinding.ComponentQuizStateEmptyBinding;
import biz.i20.campuzcore.databinding.ComponentQuizStateResultBinding;
import biz.i20.campuzcore.databinding.ComponentQuizStateVoteBinding;
import biz.i20.campuzcore.databinding.ComponentSaasEventListBinding2;
import biz.i20.campuzcore.databinding.ComponentSaasEventListSearchBarBinding;
import biz.i20.campuzcore.databinding.ComponentSaasInstancesBinding;
import biz.i20.campuzcore.databinding.ComponentSaasMenuImageBinding;
import biz.i20.campuzcore.databinding.ComponentSearchBarBinding;
import biz.i20.campuzcore.databinding.ComponentSearchByHashtagBinding;
import biz.i20.campuzcore.databinding.ComponentSearchSynopsesBinding;
import biz.i20.campuzcore.databinding.ComponentSectionHeaderBinding;
import biz.i20.campuzcore.databinding.ComponentSettingsBinding;
import biz.i20.campuzcore.databinding.ComponentSliderBinding;
import biz.i20.campuzcore.databinding.ComponentStaticListItemBinding;
import biz.i20.campuzcore.databinding.ComponentSynergyAuthBinding;
import biz.i20.campuzcore.databinding.ComponentSynopsisCreateBinding;
import biz.i20.campuzcore.databinding.ComponentSynopsisEditBinding;
import biz.i20.campuzcore.databinding.ComponentSynopsisListBinding;
import biz.i20.campuzcore.databinding.ComponentSynopsisShowInfoBinding;
import biz.i20.campuzcore.databinding.ComponentTimeCounterPlateBinding;
import biz.i20.campuzcore.databinding.ComponentTimeCounterVmCarouselBinding;
import biz.i20.campuzcore.databinding.ComponentTimeCounterVmFooterBinding;
import biz.i20.campuzcore.databinding.ComponentTimeCounterVmFullScreenBinding;
import biz.i20.campuzcore.databinding.ComponentTimelineBinding;
import biz.i20.campuzcore.databinding.ComponentTopBarBinding;
import biz.i20.campuzcore.databinding.ComponentUserContactsListItemBinding;
import biz.i20.campuzcore.databinding.ComponentUserPointAddBinding;
import biz.i20.campuzcore.databinding.ComponentUserPointSearchBinding;
import biz.i20.campuzcore.databinding.ComponentUserPointSearchByQrBinding;
import biz.i20.campuzcore.databinding.ComponentUserProfileBinding;
import biz.i20.campuzcore.databinding.ComponentVideoListItemBinding;
import biz.i20.campuzcore.databinding.ComponentVideoSetListBinding;
import biz.i20.campuzcore.databinding.ComponentVotesResultSliderBinding;
import biz.i20.campuzcore.databinding.DialogContainerBinding;
import biz.i20.campuzcore.databinding.ElementDialogRadioButtonBinding;
import biz.i20.campuzcore.databinding.EventCardBinding;
import biz.i20.campuzcore.databinding.ExpandingSearchViewBinding;
import biz.i20.campuzcore.databinding.FillerRateEventsBinding;
import biz.i20.campuzcore.databinding.FillerSendQuestionToExpertBinding;
import biz.i20.campuzcore.databinding.FilterBlockHorizontalArrangementBinding;
import biz.i20.campuzcore.databinding.FilterBlockImageBrickBinding;
import biz.i20.campuzcore.databinding.FilterBlockTextBrickBinding;
import biz.i20.campuzcore.databinding.FireAchievementFragmentBinding;
import biz.i20.campuzcore.databinding.FullSizePageBinding;
import biz.i20.campuzcore.databinding.ItemAccessTransactionBinding;
import biz.i20.campuzcore.databinding.ItemAdBinding2;
import biz.i20.campuzcore.databinding.ItemAdvertizingBinding;
import biz.i20.campuzcore.databinding.ItemAlphabeticDividerBinding;
import biz.i20.campuzcore.databinding.ItemBottomMenuBinding;
import biz.i20.campuzcore.databinding.ItemZalveroEventDividerBinding;
import biz.i20.campuzcore.databinding.ItemConnectionErrorBinding;
import biz.i20.campuzcore.databinding.ItemContactBinding;
import biz.i20.campuzcore.databinding.ItemCurrentEventBinding;
import biz.i20.campuzcore.databinding.ItemDummyBinding;
import biz.i20.campuzcore.databinding.ItemEditorFragmentBinding;
import biz.i20.campuzcore.databinding.ItemEmptyConspectsInStreamBinding;
import biz.i20.campuzcore.databinding.ItemEmptyDataInfoBinding;
import biz.i20.campuzcore.databinding.ItemErrorConnectionEmptyBinding;
import biz.i20.campuzcore.databinding.ItemErrorEmptyBinding;
import biz.i20.campuzcore.databinding.ItemFullscreenProgressBinding;
import biz.i20.campuzcore.databinding.ItemHashtagBinding;
import biz.i20.campuzcore.databinding.ItemInstanceBinding;
import biz.i20.campuzcore.databinding.ItemInstanceAddMoreBinding;
import biz.i20.campuzcore.databinding.ItemLoadMoreBinding;
import biz.i20.campuzcore.databinding.ItemMainEmptyDataInfoBinding;
import biz.i20.campuzcore.databinding.ItemMediaBoxBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileAddNewEducationBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileBigBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileCheckYourDataBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileDateBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileEditableTextBinding;
import biz.i20.campuzcore.databinding.ItemMyProfilePhoneBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileQrCodeBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileRolesListBinding;
import biz.i20.campuzcore.databinding.ItemMyProfileUserEducationBinding;
import biz.i20.campuzcore.databinding.ItemPlaceBinding;
import biz.i20.campuzcore.databinding.ItemProgramBinding;
import biz.i20.campuzcore.databinding.ItemProgressBinding;
import biz.i20.campuzcore.databinding.ItemProgressSimpleBinding;
import biz.i20.campuzcore.databinding.ItemStreamBinding;
import biz.i20.campuzcore.databinding.ItemSubtitleBinding;
import biz.i20.campuzcore.databinding.ItemSynopsisBinding;
import biz.i20.campuzcore.databinding.ItemSynopsisInfoBinding;
import biz.i20.campuzcore.databinding.ItemSynopsisOnEditorFragmentBinding;
import biz.i20.campuzcore.databinding.ItemSynopsisWithoutPreviewBinding;
import biz.i20.campuzcore.databinding.ItemTitleBinding;
import biz.i20.campuzcore.databinding.ItemVoteComponentBinding;
import biz.i20.campuzcore.databinding.ItemWideBannerBinding;
import biz.i20.campuzcore.databinding.NavigationControllerBottomTabBinding;
import biz.i20.campuzcore.databinding.NavigationControllerDrawerBinding;
import biz.i20.campuzcore.databinding.OptionItemBinding;
import biz.i20.campuzcore.databinding.PartialAccessSettingRadioBinding;
import biz.i20.campuzcore.databinding.PartialAttachedImages1Binding;
import biz.i20.campuzcore.databinding.PartialAttachedImages2Binding;
import biz.i20.campuzcore.databinding.PartialAttachedImages3Binding;
import biz.i20.campuzcore.databinding.PartialAttachedImages4Binding;
import biz.i20.campuzcore.databinding.PartialAttachedImages5Binding;
import biz.i20.campuzcore.databinding.PartialComponentFireDescriptionBinding;
import biz.i20.campuzcore.databinding.PartialComponentMeetingDateTimeFieldBinding;
import biz.i20.campuzcore.databinding.PartialComponentMeetingParticipantItemBinding;
import biz.i20.campuzcore.databinding.PartialComponentPlaceWeekDayBinding;
import biz.i20.campuzcore.databinding.PartialContestTimeBinding;
import biz.i20.campuzcore.databinding.PartialDateIntervalSelectBinding2;
import biz.i20.campuzcore.databinding.PartialDatePagerTabBinding;
import biz.i20.campuzcore.databinding.PartialDateSchedulePickerBinding;
import biz.i20.campuzcore.databinding.PartialDateTimeIntervalBinding2;
import biz.i20.campuzcore.databinding.PartialDebugButtonBinding;
import biz.i20.campuzcore.databinding.PartialDebugSwitchBinding;
import biz.i20.campuzcore.databinding.PartialDebugTextInputBinding;
import biz.i20.campuzcore.databinding.PartialDescriptionExpandableBinding2;
import biz.i20.campuzcore.databinding.PartialDividerBinding;
import biz.i20.campuzcore.databinding.PartialEducationBtnBinding;
import biz.i20.campuzcore.databinding.PartialEducationCheckboxBinding;
import biz.i20.campuzcore.databinding.PartialFavoriteBinding;
import biz.i20.campuzcore.databinding.PartialFireOnAirBinding;
import biz.i20.campuzcore.databinding.PartialFooterTabBinding;
import biz.i20.campuzcore.databinding.PartialGeneralOptionBinding;
import biz.i20.campuzcore.databinding.PartialGeneralOption2Binding;
import biz.i20.campuzcore.databinding.PartialGeneralOption3Binding;
import biz.i20.campuzcore.databinding.PartialGeoMapMini2Binding;
import biz.i20.campuzcore.databinding.PartialGridMenuBinding;
import biz.i20.campuzcore.databinding.PartialGridSpan2Binding;
import biz.i20.campuzcore.databinding.PartialImageBinding;
import biz.i20.campuzcore.databinding.PartialImageSliderBinding;
import biz.i20.campuzcore.databinding.PartialInputSpinnerBinding;
import biz.i20.campuzcore.databinding.PartialLikesCounterBinding;
import biz.i20.campuzcore.databinding.PartialMeetingActionsBinding2;
import biz.i20.campuzcore.databinding.PartialMyProfileTextFieldBinding;
import biz.i20.campuzcore.databinding.PartialNewsAttachBinding;
import biz.i20.campuzcore.databinding.PartialOpeningHoursBinding;
import biz.i20.campuzcore.databinding.PartialOptionsBinding;
import biz.i20.campuzcore.databinding.PartialParticipantListBinding;
import biz.i20.campuzcore.databinding.PartialPlaceAddressBinding;
import biz.i20.campuzcore.databinding.PartialPollCheckboxTextBinding;
import biz.i20.campuzcore.databinding.PartialPollContainerBinding;
import biz.i20.campuzcore.databinding.PollContainerBinding;
import biz.i20.campuzcore.databinding.PartialPollImageBinding;
import biz.i20.campuzcore.databinding.PartialPollResultImageBinding;
import biz.i20.campuzcore.databinding.PartialPollResultStarsBinding;
import biz.i20.campuzcore.databinding.PartialPollResultTextBinding;
import biz.i20.campuzcore.databinding.PartialPollStarsBinding;
import biz.i20.campuzcore.databinding.PartialPollWriteInBinding;
import biz.i20.campuzcore.databinding.PartialProgressBinding;
import biz.i20.campuzcore.databinding.PartialProgressBarCoverZalveroBinding;
import biz.i20.campuzcore.databinding.PartialSynergyAuthFieldBinding;
import biz.i20.campuzcore.databinding.PartialTextGapBinding;
import biz.i20.campuzcore.databinding.PartialUserGroupPickerBinding;
import biz.i20.campuzcore.databinding.PhotoSliderBinding2;
import biz.i20.campuzcore.databinding.PhotoSliderBottomControlsBinding;
import biz.i20.campuzcore.databinding.PhotoSliderPhotoSlideBinding;
import biz.i20.campuzcore.databinding.PhotoSliderTopControlsBinding;
import biz.i20.campuzcore.databinding.PhotoSliderVideoSlideBinding;
import biz.i20.campuzcore.databinding.PlaybackControlViewBinding;
import biz.i20.campuzcore.databinding.PopupDividerBinding;
import biz.i20.campuzcore.databinding.PostFullPresentationBinding;
import biz.i20.campuzcore.databinding.SaasDialogWrapMatchBinding;
import biz.i20.campuzcore.databinding.SaasDialogWrapWrapBinding;
import biz.i20.campuzcore.databinding.SaasMultipleChoiceBinding;
import biz.i20.campuzcore.databinding.SaasMultipleChoiceCheckboxItemBinding;
import biz.i20.campuzcore.databinding.SaasMultipleChoiceSelectBinding;
import biz.i20.campuzcore.databinding.SaasSimpleTextBinding;
import biz.i20.campuzcore.databinding.SaasSingleChoiceBinding;
import biz.i20.campuzcore.databinding.SaasSingleChoiceRbItemBinding;
import biz.i20.campuzcore.databinding.UserVerifiedBadgeBinding;
import biz.i20.campuzcore.databinding.ViewAccessListItemBinding2;
import biz.i20.campuzcore.databinding.ViewActScenesBinding;
import biz.i20.campuzcore.databinding.ViewAddVideoSetBinding;
import biz.i20.campuzcore.databinding.ViewAddVideoSetMiniBinding;
import biz.i20.campuzcore.databinding.ViewAlertBinding;
import biz.i20.campuzcore.databinding.ViewBannerWindowBinding;
import biz.i20.campuzcore.databinding.ViewChooseStreamDialogBinding;
import biz.i20.campuzcore.databinding.ViewCurrentEventsBinding;
import biz.i20.campuzcore.databinding.ViewFireContentBinding;
import biz.i20.campuzcore.databinding.ViewFullSizeImageViewerBinding;
import biz.i20.campuzcore.databinding.ViewGroupPickerItemBinding;
import biz.i20.campuzcore.databinding.ViewHashTagBinding;
import biz.i20.campuzcore.databinding.ViewHashTagDialogBinding;
import biz.i20.campuzcore.databinding.ViewPickAccessBinding;
import biz.i20.campuzcore.databinding.ViewRolePickerBinding;
import biz.i20.campuzcore.databinding.ViewRolePickerAllRolesControllerBinding;
import biz.i20.campuzcore.databinding.ViewStreamListItemBinding;
import biz.i20.campuzcore.databinding.ViewUniversity2035AuthBinding;
import biz.i20.campuzcore.databinding.ViewUserPickerItemSelectableBinding;
import biz.i20.campuzcore.databinding.ViewUserRelTypePickerWrapBinding;
import biz.i20.campuzcore.databinding.ViewVideoSetItemBinding;
import biz.i20.campuzcore.databinding.ViewVideoSetListBinding;
import biz.i20.campuzcore.databinding.ViewVideoSetListItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper, so each public method here overrides that contract. The class holds no
 * instance fields: every instance reads the same static tables, so creating more than one mapper
 * builds nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id and valued by internal id. SparseIntArray.get returns 0 for a missing
   * key, which is why internal ids start at 1. A layout absent from this table reads as 0, and
   * getDataBinder then returns null instead of dispatching. The capacity 301 equals the number of
   * puts below, so the arrays need not grow while the static block runs.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(301);

  static {
    // Internal ids follow the order of these puts, not the numeric order of the R.layout ids.
    // SparseIntArray keeps its keys sorted by itself, so insertion order has no effect on lookups.
    // The table is written only here, during class initialization, which the JVM finishes before
    // any other thread can use the class, and it is only read afterwards. Ids 1 to 50 are served
    // by internalGetViewDataBinding0.
    layoutIds.put(biz.i20.campuzcore.R.layout.activity_test, 1);
    layoutIds.put(biz.i20.campuzcore.R.layout.bottom_popup_title, 2);
    layoutIds.put(biz.i20.campuzcore.R.layout.zalvero_alert_dialog, 3);
    layoutIds.put(biz.i20.campuzcore.R.layout.zalvero_calendar_day, 4);
    layoutIds.put(biz.i20.campuzcore.R.layout.zalvero_calendar_view, 5);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_date_header_layout, 6);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_feed_item, 7);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_feed_item_controls, 8);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_image_message_inc, 9);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_image_message_out, 10);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_text_message_inc, 11);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_text_message_out, 12);
    layoutIds.put(biz.i20.campuzcore.R.layout.channel_text_partial, 13);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_access_check, 14);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_access_check_dialog_user, 15);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_access_section, 16);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_access_settings, 17);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_accesses, 18);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_ask_question, 19);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_ask_question_addressee, 20);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_asset_slide, 21);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth, 22);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_email, 23);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_magic_link, 24);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_ng_ostrov, 25);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_ng_register_part, 26);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_ng_spbilf, 27);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_phone_sms, 28);
    // component_auth_phone_sms_1 and _2 (ids 29 and 30) sit beside component_auth_phone_sms (28).
    // Their tags differ only by the inserted digit, and the exact string match in each case keeps
    // the three apart.
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_phone_sms_1, 29);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_auth_phone_sms_2, 30);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_broadcast_live, 31);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_calendar, 32);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_calendar_header, 33);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_zalvero_auth_registration_dialog, 34);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_carousel, 35);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_create, 36);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_input_attach, 37);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_list_item, 38);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop, 39);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_avatar_view, 40);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_section_access, 41);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_section_access_item, 42);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_section_archive, 43);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_section_primary, 44);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_channel_workshop_section_secondary, 45);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_comment, 46);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_comment_target_news, 47);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_comment_target_post, 48);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_comments, 49);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_comments_controls, 50);
    // (51 - 1) / 50 = 1, so from this entry through component_place_structure at 100, lookups land
    // in internalGetViewDataBinding1.
    layoutIds.put(biz.i20.campuzcore.R.layout.component_company_list_item_small, 51);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_contest_list_item, 52);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_contest_registration, 53);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_contest_unregister_dialog, 54);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_create_news, 55);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_current_events_list_no_data, 56);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_date_tabs, 57);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_default_list_item, 58);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_dossier, 59);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_editorial_synopsis_show_info, 60);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_event_workshop, 61);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_event_workshop_schedule_date, 62);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_event_workshop_schedule_line, 63);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_event_workshop_schedule_line_closeble, 64);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_event_workshop_select_option, 65);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_exhibit_slider_item, 66);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_filter_block, 67);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fire, 68);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fire_auth, 69);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fire_event_choose, 70);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fire_event_marks, 71);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fire_next_event_choose, 72);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_footer_wide_banner, 73);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_fragment_playback, 74);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_full_screen_banner, 75);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_gallery, 76);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_gallery_list_item, 77);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_group_list_item, 78);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_group_list_item_in, 79);
    // component_indoor gets id 80, and its case builds ComponentIndoorBinding2 rather than a class
    // named only after the layout. The binding type is decided by the case, not by this table.
    layoutIds.put(biz.i20.campuzcore.R.layout.component_indoor, 80);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_indoor_snippet, 81);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_input_code, 82);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_instance, 83);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_instance_dates, 84);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_instance_time_part, 85);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_leader_list_item, 86);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_list_qr_code, 87);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_list_section, 88);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_list_user_education, 89);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_menu_image, 90);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_menu_list_separate_screen_item, 91);
    // component_nearest_event_list_item gets id 92, yet its case constructs EventCardBinding. Code
    // that casts the result by layout name must expect that class.
    layoutIds.put(biz.i20.campuzcore.R.layout.component_nearest_event_list_item, 92);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_note_edit_entity, 93);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_note_list_item, 94);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_note_view_entity, 95);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_payment, 96);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_photo_list_item, 97);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_place_entity_section_information_phone, 98);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_place_short, 99);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_place_structure, 100);
    // (101 - 1) / 50 = 2 starts the third helper, which covers ids 101 to 150.
    layoutIds.put(biz.i20.campuzcore.R.layout.component_points_history, 101);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_points_list_item, 102);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_product_list_grid_item, 103);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_profile_new, 104);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_profile_new_info, 105);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_profile_new_info_item, 106);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_program_entity_menu_item, 107);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_list_item, 108);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_workshop, 109);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_workshop_additional_option_channel, 110);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_workshop_additional_option_date, 111);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_workshop_addressee, 112);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_push_workshop_addressee_option, 113);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_question_entity, 114);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_quiz_header, 115);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_quiz_state_empty, 116);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_quiz_state_result, 117);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_quiz_state_vote, 118);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_saas_event_list, 119);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_saas_event_list_search_bar, 120);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_saas_instances, 121);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_saas_menu_image, 122);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_search_bar, 123);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_search_by_hashtag, 124);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_search_synopses, 125);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_section_header, 126);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_settings, 127);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_slider, 128);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_static_list_item, 129);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_synergy_auth, 130);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_synopsis_create, 131);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_synopsis_edit, 132);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_synopsis_list, 133);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_synopsis_show_info, 134);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_time_counter_plate, 135);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_time_counter_vm_carousel, 136);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_time_counter_vm_footer, 137);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_time_counter_vm_full_screen, 138);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_timeline, 139);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_top_bar, 140);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_user_contacts_list_item, 141);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_user_point_add, 142);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_user_point_search, 143);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_user_point_search_by_qr, 144);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_user_profile, 145);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_video_list_item, 146);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_video_set_list, 147);
    layoutIds.put(biz.i20.campuzcore.R.layout.component_votes_result_slider, 148);
    layoutIds.put(biz.i20.campuzcore.R.layout.dialog_container, 149);
    layoutIds.put(biz.i20.campuzcore.R.layout.element_dialog_radio_button, 150);
    // (151 - 1) / 50 = 3, so ids 151 through 200 go to internalGetViewDataBinding3.
    layoutIds.put(biz.i20.campuzcore.R.layout.expanding_search_view, 151);
    layoutIds.put(biz.i20.campuzcore.R.layout.filler_rate_events, 152);
    layoutIds.put(biz.i20.campuzcore.R.layout.filler_send_question_to_expert, 153);
    layoutIds.put(biz.i20.campuzcore.R.layout.filter_block_horizontal_arrangement, 154);
    layoutIds.put(biz.i20.campuzcore.R.layout.filter_block_image_brick, 155);
    layoutIds.put(biz.i20.campuzcore.R.layout.filter_block_text_brick, 156);
    layoutIds.put(biz.i20.campuzcore.R.layout.fire_achievement_fragment, 157);
    layoutIds.put(biz.i20.campuzcore.R.layout.full_size_page, 158);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_access_transaction, 159);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_ad, 160);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_advertizing, 161);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_alphabetic_divider, 162);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_bottom_menu, 163);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_zalvero_event_divider, 164);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_connection_error, 165);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_contact, 166);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_current_event, 167);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_dummy, 168);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_editor_fragment, 169);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_empty_conspects_in_stream, 170);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_empty_data_info, 171);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_error_connection_empty, 172);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_error_empty, 173);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_fullscreen_progress, 174);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_hashtag, 175);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_instance, 176);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_instance_add_more, 177);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_load_more, 178);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_main_empty_data_info, 179);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_media_box, 180);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile, 181);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_add_new_education, 182);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_big, 183);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_check_your_data, 184);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_date, 185);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_editable_text, 186);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_phone, 187);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_qr_code, 188);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_roles_list, 189);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_my_profile_user_education, 190);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_place, 191);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_program, 192);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_progress, 193);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_progress_simple, 194);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_stream, 195);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_subtitle, 196);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_synopsis, 197);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_synopsis_info, 198);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_synopsis_on_editor_fragment, 199);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_synopsis_without_preview, 200);
    // (201 - 1) / 50 = 4, so ids 201 through 250 go to internalGetViewDataBinding4.
    layoutIds.put(biz.i20.campuzcore.R.layout.item_title, 201);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_vote_component, 202);
    layoutIds.put(biz.i20.campuzcore.R.layout.item_wide_banner, 203);
    layoutIds.put(biz.i20.campuzcore.R.layout.navigation_controller_bottom_tab, 204);
    layoutIds.put(biz.i20.campuzcore.R.layout.navigation_controller_drawer, 205);
    layoutIds.put(biz.i20.campuzcore.R.layout.option_item, 206);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_access_setting_radio, 207);
    // The five attached_images layouts take consecutive ids 208 to 212. The digit is part of each
    // layout name, so each layout has its own tag, such as layout/partial_attached_images_3_0, and
    // its own binding class.
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_attached_images_1, 208);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_attached_images_2, 209);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_attached_images_3, 210);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_attached_images_4, 211);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_attached_images_5, 212);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_component_fire_description, 213);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_component_meeting_date_time_field, 214);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_component_meeting_participant_item, 215);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_component_place_week_day, 216);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_contest_time, 217);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_date_interval_select, 218);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_date_pager_tab, 219);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_date_schedule_picker, 220);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_date_time_interval, 221);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_debug_button, 222);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_debug_switch, 223);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_debug_text_input, 224);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_description_expandable, 225);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_divider, 226);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_education_btn, 227);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_education_checkbox, 228);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_favorite, 229);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_fire_on_air, 230);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_footer_tab, 231);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_general_option, 232);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_general_option2, 233);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_general_option3, 234);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_geo_map_mini2, 235);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_grid_menu, 236);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_grid_span_2, 237);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_image, 238);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_image_slider, 239);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_input_spinner, 240);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_likes_counter, 241);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_meeting_actions, 242);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_my_profile_text_field, 243);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_news_attach, 244);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_opening_hours, 245);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_options, 246);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_participant_list, 247);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_place_address, 248);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_checkbox_text, 249);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_container, 250);
    // (251 - 1) / 50 = 5, so ids 251 through 300 go to internalGetViewDataBinding5.
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_image, 251);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_result_image, 252);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_result_stars, 253);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_result_text, 254);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_stars, 255);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_poll_write_in, 256);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_progress, 257);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_progress_bar_cover_zalvero, 258);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_synergy_auth_field, 259);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_text_gap, 260);
    layoutIds.put(biz.i20.campuzcore.R.layout.partial_user_group_picker, 261);
    layoutIds.put(biz.i20.campuzcore.R.layout.photo_slider, 262);
    layoutIds.put(biz.i20.campuzcore.R.layout.photo_slider_bottom_controls, 263);
    layoutIds.put(biz.i20.campuzcore.R.layout.photo_slider_photo_slide, 264);
    layoutIds.put(biz.i20.campuzcore.R.layout.photo_slider_top_controls, 265);
    layoutIds.put(biz.i20.campuzcore.R.layout.photo_slider_video_slide, 266);
    layoutIds.put(biz.i20.campuzcore.R.layout.playback_control_view, 267);
    layoutIds.put(biz.i20.campuzcore.R.layout.popup_divider, 268);
    layoutIds.put(biz.i20.campuzcore.R.layout.post_full_presentation, 269);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_dialog_wrap_match, 270);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_dialog_wrap_wrap, 271);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_multiple_choice, 272);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_multiple_choice_checkbox_item, 273);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_multiple_choice_select, 274);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_simple_text, 275);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_single_choice, 276);
    layoutIds.put(biz.i20.campuzcore.R.layout.saas_single_choice_rb_item, 277);
    layoutIds.put(biz.i20.campuzcore.R.layout.user_verified_badge, 278);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_access_list_item, 279);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_act_scenes, 280);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_add_video_set, 281);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_add_video_set_mini, 282);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_alert, 283);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_banner_window, 284);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_choose_stream_dialog, 285);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_current_events, 286);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_fire_content, 287);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_full_size_image_viewer, 288);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_group_picker_item, 289);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_hash_tag, 290);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_hash_tag_dialog, 291);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_pick_access, 292);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_role_picker, 293);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_role_picker_all_roles_controller, 294);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_stream_list_item, 295);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_university2035_auth, 296);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_user_picker_item_selectable, 297);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_user_rel_type_picker_wrap, 298);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_video_set_item, 299);
    layoutIds.put(biz.i20.campuzcore.R.layout.view_video_set_list, 300);
    // The last id, 301, is the only one in block (301 - 1) / 50 = 6, which is why
    // internalGetViewDataBinding6 holds a single case. A layout added after it would take 302 and
    // land in the same block, since (302 - 1) / 50 = 6. It would need a put here, a case in that
    // helper and a key in LayoutTagIndex, or getDataBinder and getLayoutId would disagree about
    // it.
    layoutIds.put(biz.i20.campuzcore.R.layout.view_video_set_list_item, 301);
  }

  /**
   * Serves internal ids 1 to 50, the ids for which (internalId - 1) / 50 = 0. Each case compares
   * the root's tag with the single string recorded for that layout. On a match it constructs the
   * layout's binding from the given component and view; on any other tag it throws
   * IllegalArgumentException naming the layout and echoing the tag. getDataBinder has already
   * thrown for a null tag. Because the string literal is the receiver of equals, a tag of any
   * other type compares false instead of failing.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The switch is over the internal id, not the R.layout id, so the case labels run 1, 2, 3 and
    // so on no matter how the resource ids are numbered.
    switch(internalId) {
      // Id 1 is the first put in layoutIds. No layout uses 0, because 0 is what SparseIntArray.get
      // returns for a missing key and getDataBinder treats it as unknown.
      case 1: {
        // The tag ties the view to this one layout. A root inflated from any other layout carries
        // a different string, and a view whose tag was replaced through setTag stops matching too,
        // so both cases end in the throw below.
        if ("layout/activity_test_0".equals(tag)) {
          // new yields a fresh binding on each call and nothing is kept here, so two calls for the
          // same view return two different objects, each built with the component passed in.
          return new ActivityTestBinding(component, view);
        }
        // String concatenation renders the tag through String.valueOf, so an Integer tag of 7
        // shows as Received: 7. The layout name is fixed text in the message, so the log tells
        // which layout expected the tag.
        throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
      }
      // bottom_popup_title is id 2, and (2 - 1) / 50 = 0. Like every case, it accepts one tag and
      // builds one class, so the layout used to inflate the view alone decides the binding type.
      case 2: {
        if ("layout/bottom_popup_title_0".equals(tag)) {
          return new BottomPopupTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_popup_title is invalid. Received: " + tag);
      }
      // Ids 3 to 5 keep the zalvero_ prefix of their layout names both in the tag string and in
      // the binding class name.
      case 3: {
        if ("layout/zalvero_alert_dialog_0".equals(tag)) {
          return new ZalveroAlertDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zalvero_alert_dialog is invalid. Received: " + tag);
      }
      // zalvero_calendar_day (4) and zalvero_calendar_view (5) share every part of their tags
      // except the last word. Each case still demands its whole string.
      case 4: {
        if ("layout/zalvero_calendar_day_0".equals(tag)) {
          return new ZalveroCalendarDayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zalvero_calendar_day is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/zalvero_calendar_view_0".equals(tag)) {
          return new ZalveroCalendarViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zalvero_calendar_view is invalid. Received: " + tag);
      }
      // The same string is a key in LayoutTagIndex, where it maps back to
      // R.layout.channel_date_header_layout, and that R.layout id maps to 6 in layoutIds. A rename
      // has to change the put, this case and that key together, or getLayoutId and getDataBinder
      // disagree.
      case 6: {
        if ("layout/channel_date_header_layout_0".equals(tag)) {
          return new ChannelDateHeaderLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_date_header_layout is invalid. Received: " + tag);
      }
      // The tags of channel_feed_item (7) and channel_feed_item_controls (8) differ only by a word
      // inserted before the trailing _0. Exact equality, not a prefix test, keeps them apart.
      case 7: {
        if ("layout/channel_feed_item_0".equals(tag)) {
          return new ChannelFeedItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_feed_item is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/channel_feed_item_controls_0".equals(tag)) {
          return new ChannelFeedItemControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_feed_item_controls is invalid. Received: " + tag);
      }
      // Ids 9 and 10 split image messages into _inc and _out layouts, and 11 and 12 do the same
      // for text. Each direction is its own layout with its own tag, so a view from one direction
      // cannot be bound with the other's class.
      case 9: {
        if ("layout/channel_image_message_inc_0".equals(tag)) {
          return new ChannelImageMessageIncBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_image_message_inc is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/channel_image_message_out_0".equals(tag)) {
          return new ChannelImageMessageOutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_image_message_out is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/channel_text_message_inc_0".equals(tag)) {
          return new ChannelTextMessageIncBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_text_message_inc is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/channel_text_message_out_0".equals(tag)) {
          return new ChannelTextMessageOutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_text_message_out is invalid. Received: " + tag);
      }
      // channel_text_partial (13) is the last channel_ id; the component_ layouts begin at 14.
      case 13: {
        if ("layout/channel_text_partial_0".equals(tag)) {
          return new ChannelTextPartialBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for channel_text_partial is invalid. Received: " + tag);
      }
      // Ids 14 to 18 are the access layouts, each accepting only its own tag.
      case 14: {
        if ("layout/component_access_check_0".equals(tag)) {
          return new ComponentAccessCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_access_check is invalid. Received: " + tag);
      }
      // The expected string adds _dialog_user to component_access_check's tag. A view tagged
      // layout/component_access_check_0 fails here, and one carrying this tag fails at case 14, so
      // neither case accepts the other's root.
      case 15: {
        if ("layout/component_access_check_dialog_user_0".equals(tag)) {
          return new ComponentAccessCheckDialogUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_access_check_dialog_user is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/component_access_section_0".equals(tag)) {
          return new ComponentAccessSectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_access_section is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/component_access_settings_0".equals(tag)) {
          return new ComponentAccessSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_access_settings is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/component_accesses_0".equals(tag)) {
          return new ComponentAccessesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_accesses is invalid. Received: " + tag);
      }
      // component_ask_question (19) and component_ask_question_addressee (20) follow the same
      // prefix pattern as 14 and 15, and each matches only its own full tag.
      case 19: {
        if ("layout/component_ask_question_0".equals(tag)) {
          return new ComponentAskQuestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_ask_question is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/component_ask_question_addressee_0".equals(tag)) {
          return new ComponentAskQuestionAddresseeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_ask_question_addressee is invalid. Received: " + tag);
      }
      // component_asset_slide is id 21, the last before the auth layouts at 22 to 30.
      case 21: {
        if ("layout/component_asset_slide_0".equals(tag)) {
          return new ComponentAssetSlideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_asset_slide is invalid. Received: " + tag);
      }
      // Ids 22 to 30 are the nine auth layouts. Each has its own tag and binding class, so which
      // class comes back depends only on the layout the root was inflated from.
      case 22: {
        if ("layout/component_auth_0".equals(tag)) {
          return new ComponentAuthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/component_auth_email_0".equals(tag)) {
          return new ComponentAuthEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_email is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/component_auth_magic_link_0".equals(tag)) {
          return new ComponentAuthMagicLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_magic_link is invalid. Received: " + tag);
      }
      // component_auth_ng_ostrov (25), component_auth_ng_register_part (26) and
      // component_auth_ng_spbilf (27) share the component_auth_ng_ prefix. Names are compared
      // whole, so the part after the prefix decides the case.
      case 25: {
        if ("layout/component_auth_ng_ostrov_0".equals(tag)) {
          return new ComponentAuthNgOstrovBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_ng_ostrov is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/component_auth_ng_register_part_0".equals(tag)) {
          return new ComponentAuthNgRegisterPartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_ng_register_part is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/component_auth_ng_spbilf_0".equals(tag)) {
          return new ComponentAuthNgSpbilfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_ng_spbilf is invalid. Received: " + tag);
      }
      // component_auth_phone_sms is id 28. Its tag, layout/component_auth_phone_sms_0, is a string
      // that neither case 29 nor case 30 accepts.
      case 28: {
        if ("layout/component_auth_phone_sms_0".equals(tag)) {
          return new ComponentAuthPhoneSmsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_phone_sms is invalid. Received: " + tag);
      }
      case 29: {
        // The layout's own _1 comes before the _0 that ends every tag here, giving
        // layout/component_auth_phone_sms_1_0. It differs from case 28's string by the inserted
        // _1, so neither case accepts the other's view.
        if ("layout/component_auth_phone_sms_1_0".equals(tag)) {
          return new ComponentAuthPhoneSms1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_phone_sms_1 is invalid. Received: " + tag);
      }
      case 30: {
        // The same pattern holds with _2: layout/component_auth_phone_sms_2_0 is accepted only for
        // id 30.
        if ("layout/component_auth_phone_sms_2_0".equals(tag)) {
          return new ComponentAuthPhoneSms2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_auth_phone_sms_2 is invalid. Received: " + tag);
      }
      // component_broadcast_live is id 31, and (31 - 1) / 50 = 0.
      case 31: {
        if ("layout/component_broadcast_live_0".equals(tag)) {
          return new ComponentBroadcastLiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_broadcast_live is invalid. Received: " + tag);
      }
      // component_calendar (32) and component_calendar_header (33) differ by a suffix. A header
      // root passed with id 32's layout fails here, with the header's tag in the message.
      case 32: {
        if ("layout/component_calendar_0".equals(tag)) {
          return new ComponentCalendarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_calendar is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/component_calendar_header_0".equals(tag)) {
          return new ComponentCalendarHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_calendar_header is invalid. Received: " + tag);
      }
      // Id 34 sits between calendar_header (33) and carousel (35), although its name would sort
      // elsewhere. Ids follow the order of the puts in layoutIds, and no lookup relies on them
      // being alphabetical.
      case 34: {
        if ("layout/component_zalvero_auth_registration_dialog_0".equals(tag)) {
          return new ComponentZalveroAuthRegistrationDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_zalvero_auth_registration_dialog is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/component_carousel_0".equals(tag)) {
          return new ComponentCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_carousel is invalid. Received: " + tag);
      }
      // Ids 36 to 45 are the component_channel_ layouts: create, input_attach and list_item come
      // first, then the workshop group from 39.
      case 36: {
        if ("layout/component_channel_create_0".equals(tag)) {
          return new ComponentChannelCreateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_create is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/component_channel_input_attach_0".equals(tag)) {
          return new ComponentChannelInputAttachBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_input_attach is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/component_channel_list_item_0".equals(tag)) {
          return new ComponentChannelListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_list_item is invalid. Received: " + tag);
      }
      // component_channel_workshop (39) heads the workshop group. The tags of 40 to 45 extend its
      // name, so only the exact string selects this case.
      case 39: {
        if ("layout/component_channel_workshop_0".equals(tag)) {
          return new ComponentChannelWorkshopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/component_channel_workshop_avatar_view_0".equals(tag)) {
          return new ComponentChannelWorkshopAvatarViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_avatar_view is invalid. Received: " + tag);
      }
      // Ids 41 and 42 are section_access and section_access_item. The item's tag is the section's
      // with _item added before the trailing _0.
      case 41: {
        if ("layout/component_channel_workshop_section_access_0".equals(tag)) {
          return new ComponentChannelWorkshopSectionAccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_section_access is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/component_channel_workshop_section_access_item_0".equals(tag)) {
          return new ComponentChannelWorkshopSectionAccessItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_section_access_item is invalid. Received: " + tag);
      }
      // The archive (43), primary (44) and secondary (45) sections complete the workshop group.
      // Each binding class name mirrors its layout.
      case 43: {
        if ("layout/component_channel_workshop_section_archive_0".equals(tag)) {
          return new ComponentChannelWorkshopSectionArchiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_section_archive is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/component_channel_workshop_section_primary_0".equals(tag)) {
          return new ComponentChannelWorkshopSectionPrimaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_section_primary is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/component_channel_workshop_section_secondary_0".equals(tag)) {
          return new ComponentChannelWorkshopSectionSecondaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_channel_workshop_section_secondary is invalid. Received: " + tag);
      }
      // Ids 46 to 50 are the comment layouts: a single comment, two target variants for news and
      // posts, the list, and its controls.
      case 46: {
        if ("layout/component_comment_0".equals(tag)) {
          return new ComponentCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_comment is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/component_comment_target_news_0".equals(tag)) {
          return new ComponentCommentTargetNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_comment_target_news is invalid. Received: " + tag);
      }
      // component_comment_target_post (48) and component_comment_target_news (47) differ only in
      // their last word. A post root passed with the news layout id throws at case 47.
      case 48: {
        if ("layout/component_comment_target_post_0".equals(tag)) {
          return new ComponentCommentTargetPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_comment_target_post is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/component_comments_0".equals(tag)) {
          return new ComponentCommentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_comments is invalid. Received: " + tag);
      }
      // Id 50 is the last in this helper because (50 - 1) / 50 = 0. Id 51 already gives (51 - 1) /
      // 50 = 1 and goes to internalGetViewDataBinding1.
      case 50: {
        if ("layout/component_comments_controls_0".equals(tag)) {
          return new ComponentCommentsControlsBinding(component, view);
        }
        // Like every throw here, it fires only when the layout id was known but the tag was not
        // that layout's own. This happens when the view and the layout id passed in do not belong
        // together, or when the root's tag was replaced.
        throw new IllegalArgumentException("The tag for component_comments_controls is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves internal ids 51 to 100, where (internalId - 1) / 50 = 1. The cases work exactly like
   * those of internalGetViewDataBinding0: one expected tag per layout, a fresh binding on a match,
   * and IllegalArgumentException otherwise. Ids 80 and 92 are the two cases in this range whose
   * binding class is not named after the layout alone.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // component_company_list_item_small is the first id here, 51, and the 51st put in layoutIds.
      case 51: {
        if ("layout/component_company_list_item_small_0".equals(tag)) {
          return new ComponentCompanyListItemSmallBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_company_list_item_small is invalid. Received: " + tag);
      }
      // Ids 52 to 54 are the contest layouts. unregister_dialog (54) is a separate layout from
      // registration (53), with its own tag.
      case 52: {
        if ("layout/component_contest_list_item_0".equals(tag)) {
          return new ComponentContestListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_contest_list_item is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/component_contest_registration_0".equals(tag)) {
          return new ComponentContestRegistrationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_contest_registration is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/component_contest_unregister_dialog_0".equals(tag)) {
          return new ComponentContestUnregisterDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_contest_unregister_dialog is invalid. Received: " + tag);
      }
      // component_create_news is id 55, and (55 - 1) / 50 = 1.
      case 55: {
        if ("layout/component_create_news_0".equals(tag)) {
          return new ComponentCreateNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_create_news is invalid. Received: " + tag);
      }
      // component_current_events_list_no_data (56) is its own layout. A view from
      // view_current_events at 286 carries a different tag and is handled by
      // internalGetViewDataBinding5.
      case 56: {
        if ("layout/component_current_events_list_no_data_0".equals(tag)) {
          return new ComponentCurrentEventsListNoDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_current_events_list_no_data is invalid. Received: " + tag);
      }
      // component_date_tabs (57) and component_default_list_item (58) are neighbours only by name
      // order, with unrelated tags.
      case 57: {
        if ("layout/component_date_tabs_0".equals(tag)) {
          return new ComponentDateTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_date_tabs is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/component_default_list_item_0".equals(tag)) {
          return new ComponentDefaultListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_default_list_item is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/component_dossier_0".equals(tag)) {
          return new ComponentDossierBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_dossier is invalid. Received: " + tag);
      }
      // component_editorial_synopsis_show_info (60) and component_synopsis_show_info (134) have
      // different tags and classes, even though one name contains the other's ending. They also
      // sit in different helpers: (60 - 1) / 50 = 1 and (134 - 1) / 50 = 2.
      case 60: {
        if ("layout/component_editorial_synopsis_show_info_0".equals(tag)) {
          return new ComponentEditorialSynopsisShowInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_editorial_synopsis_show_info is invalid. Received: " + tag);
      }
      // Ids 61 to 65 are the event_workshop layouts: the workshop itself, a schedule date, two
      // schedule line variants and a select option.
      case 61: {
        if ("layout/component_event_workshop_0".equals(tag)) {
          return new ComponentEventWorkshopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_event_workshop is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/component_event_workshop_schedule_date_0".equals(tag)) {
          return new ComponentEventWorkshopScheduleDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_event_workshop_schedule_date is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/component_event_workshop_schedule_line_0".equals(tag)) {
          return new ComponentEventWorkshopScheduleLineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_event_workshop_schedule_line is invalid. Received: " + tag);
      }
      // schedule_line_closeble (64) is schedule_line (63) plus a suffix. The spelling of the
      // layout name carries into the tag, so the string must match it letter for letter.
      case 64: {
        if ("layout/component_event_workshop_schedule_line_closeble_0".equals(tag)) {
          return new ComponentEventWorkshopScheduleLineClosebleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_event_workshop_schedule_line_closeble is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/component_event_workshop_select_option_0".equals(tag)) {
          return new ComponentEventWorkshopSelectOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_event_workshop_select_option is invalid. Received: " + tag);
      }
      // component_exhibit_slider_item is id 66, unrelated by tag to component_slider at 128.
      case 66: {
        if ("layout/component_exhibit_slider_item_0".equals(tag)) {
          return new ComponentExhibitSliderItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_exhibit_slider_item is invalid. Received: " + tag);
      }
      // component_filter_block (67) is separate from the filter_block_ layouts at 154 to 156.
      // Those lack the component_ prefix and are served by internalGetViewDataBinding3.
      case 67: {
        if ("layout/component_filter_block_0".equals(tag)) {
          return new ComponentFilterBlockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_filter_block is invalid. Received: " + tag);
      }
      // Ids 68 to 72 are the component_fire layouts. As the imports show, their binding classes
      // come from this module's databinding package and resolve through this mapper.
      case 68: {
        if ("layout/component_fire_0".equals(tag)) {
          return new ComponentFireBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fire is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/component_fire_auth_0".equals(tag)) {
          return new ComponentFireAuthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fire_auth is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/component_fire_event_choose_0".equals(tag)) {
          return new ComponentFireEventChooseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fire_event_choose is invalid. Received: " + tag);
      }
      case 71: {
        if ("layout/component_fire_event_marks_0".equals(tag)) {
          return new ComponentFireEventMarksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fire_event_marks is invalid. Received: " + tag);
      }
      // component_fire_next_event_choose (72) and component_fire_event_choose (70) differ by the
      // inserted next_, and each accepts only its own string.
      case 72: {
        if ("layout/component_fire_next_event_choose_0".equals(tag)) {
          return new ComponentFireNextEventChooseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fire_next_event_choose is invalid. Received: " + tag);
      }
      // Ids 73 and 75 are the footer and full-screen banner components. item_wide_banner at 203
      // and view_banner_window at 284 are separate layouts in later helpers.
      case 73: {
        if ("layout/component_footer_wide_banner_0".equals(tag)) {
          return new ComponentFooterWideBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_footer_wide_banner is invalid. Received: " + tag);
      }
      // component_fragment_playback is id 74. playback_control_view at 267 is a different layout
      // with a different tag.
      case 74: {
        if ("layout/component_fragment_playback_0".equals(tag)) {
          return new ComponentFragmentPlaybackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_fragment_playback is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/component_full_screen_banner_0".equals(tag)) {
          return new ComponentFullScreenBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_full_screen_banner is invalid. Received: " + tag);
      }
      // component_gallery (76) and component_gallery_list_item (77) follow the list_item naming
      // used across this table, and each has its own tag.
      case 76: {
        if ("layout/component_gallery_0".equals(tag)) {
          return new ComponentGalleryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_gallery is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/component_gallery_list_item_0".equals(tag)) {
          return new ComponentGalleryListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_gallery_list_item is invalid. Received: " + tag);
      }
      // component_group_list_item (78) and component_group_list_item_in (79) differ in that the
      // second tag adds _in before the trailing _0. An _in root passed with id 78's layout fails
      // here.
      case 78: {
        if ("layout/component_group_list_item_0".equals(tag)) {
          return new ComponentGroupListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_group_list_item is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/component_group_list_item_in_0".equals(tag)) {
          return new ComponentGroupListItemInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_group_list_item_in is invalid. Received: " + tag);
      }
      // component_indoor maps to ComponentIndoorBinding2. The trailing 2 belongs only to the class
      // name, and the tag stays layout/component_indoor_0. Code that casts the result must cast to
      // this class.
      case 80: {
        if ("layout/component_indoor_0".equals(tag)) {
          return new ComponentIndoorBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for component_indoor is invalid. Received: " + tag);
      }
      // Its tag extends component_indoor's with _snippet, and the exact match keeps case 80 from
      // accepting a snippet root.
      case 81: {
        if ("layout/component_indoor_snippet_0".equals(tag)) {
          return new ComponentIndoorSnippetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_indoor_snippet is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/component_input_code_0".equals(tag)) {
          return new ComponentInputCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_input_code is invalid. Received: " + tag);
      }
      // Ids 83 to 85 are the instance layouts. item_instance at 176 and item_instance_add_more at
      // 177 are different layouts in internalGetViewDataBinding3.
      case 83: {
        if ("layout/component_instance_0".equals(tag)) {
          return new ComponentInstanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_instance is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/component_instance_dates_0".equals(tag)) {
          return new ComponentInstanceDatesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_instance_dates is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/component_instance_time_part_0".equals(tag)) {
          return new ComponentInstanceTimePartBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_instance_time_part is invalid. Received: " + tag);
      }
      // component_leader_list_item is id 86, and (86 - 1) / 50 = 1.
      case 86: {
        if ("layout/component_leader_list_item_0".equals(tag)) {
          return new ComponentLeaderListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_leader_list_item is invalid. Received: " + tag);
      }
      // Ids 87 to 89 are list components. component_list_user_education (89) is distinct from
      // item_my_profile_user_education at 190.
      case 87: {
        if ("layout/component_list_qr_code_0".equals(tag)) {
          return new ComponentListQrCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_list_qr_code is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/component_list_section_0".equals(tag)) {
          return new ComponentListSectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_list_section is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/component_list_user_education_0".equals(tag)) {
          return new ComponentListUserEducationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_list_user_education is invalid. Received: " + tag);
      }
      // component_menu_image (90) and component_saas_menu_image (122) have different tags and
      // classes and live in different helpers.
      case 90: {
        if ("layout/component_menu_image_0".equals(tag)) {
          return new ComponentMenuImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_menu_image is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/component_menu_list_separate_screen_item_0".equals(tag)) {
          return new ComponentMenuListSeparateScreenItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_menu_list_separate_screen_item is invalid. Received: " + tag);
      }
      // The layout is component_nearest_event_list_item, yet the class built is EventCardBinding.
      // Callers receive that type, and the error message below names the layout, not the class, so
      // search by layout name when tracing a failure.
      case 92: {
        if ("layout/component_nearest_event_list_item_0".equals(tag)) {
          return new EventCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_nearest_event_list_item is invalid. Received: " + tag);
      }
      // Ids 93 to 95 are the note layouts: edit, list item and view. The edit and view tags differ
      // by one word.
      case 93: {
        if ("layout/component_note_edit_entity_0".equals(tag)) {
          return new ComponentNoteEditEntityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_note_edit_entity is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/component_note_list_item_0".equals(tag)) {
          return new ComponentNoteListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_note_list_item is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/component_note_view_entity_0".equals(tag)) {
          return new ComponentNoteViewEntityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_note_view_entity is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/component_payment_0".equals(tag)) {
          return new ComponentPaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_payment is invalid. Received: " + tag);
      }
      // component_photo_list_item is id 97. The photo_slider layouts from 262 to 266 are handled
      // in internalGetViewDataBinding5.
      case 97: {
        if ("layout/component_photo_list_item_0".equals(tag)) {
          return new ComponentPhotoListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_photo_list_item is invalid. Received: " + tag);
      }
      // Ids 98 to 100 are place layouts. Each needs its whole tag, however many words it shares
      // with the others.
      case 98: {
        if ("layout/component_place_entity_section_information_phone_0".equals(tag)) {
          return new ComponentPlaceEntitySectionInformationPhoneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_place_entity_section_information_phone is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/component_place_short_0".equals(tag)) {
          return new ComponentPlaceShortBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_place_short is invalid. Received: " + tag);
      }
      // Id 100 is the last here, since (100 - 1) / 50 = 1. Id 101 gives 2 and moves to
      // internalGetViewDataBinding2.
      case 100: {
        if ("layout/component_place_structure_0".equals(tag)) {
          return new ComponentPlaceStructureBinding(component, view);
        }
        // A component_place_short root passed with this layout's id fails here, because its tag
        // differs after component_place_.
        throw new IllegalArgumentException("The tag for component_place_structure is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves internal ids 101 to 150, where (internalId - 1) / 50 = 2. Ids 106 and 119 build classes
   * whose names carry a trailing 2 that their tags lack. Every other case here builds the class
   * named after its layout.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // component_points_history is id 101, the first value for which (internalId - 1) / 50
      // reaches 2.
      case 101: {
        if ("layout/component_points_history_0".equals(tag)) {
          return new ComponentPointsHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_points_history is invalid. Received: " + tag);
      }
      // component_points_list_item (102) and component_points_history (101) share the
      // component_points_ prefix, and each case demands its own whole tag.
      case 102: {
        if ("layout/component_points_list_item_0".equals(tag)) {
          return new ComponentPointsListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_points_list_item is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/component_product_list_grid_item_0".equals(tag)) {
          return new ComponentProductListGridItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_product_list_grid_item is invalid. Received: " + tag);
      }
      // Ids 104 to 106 are the profile_new layouts. Each later tag extends the one before with
      // another word, so only exact matching separates them.
      case 104: {
        if ("layout/component_profile_new_0".equals(tag)) {
          return new ComponentProfileNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_profile_new is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/component_profile_new_info_0".equals(tag)) {
          return new ComponentProfileNewInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_profile_new_info is invalid. Received: " + tag);
      }
      // component_profile_new_info_item maps to ComponentProfileNewInfoItemBinding2. As with id
      // 80, the 2 belongs only to the class name, and casts must use this class.
      case 106: {
        if ("layout/component_profile_new_info_item_0".equals(tag)) {
          return new ComponentProfileNewInfoItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for component_profile_new_info_item is invalid. Received: " + tag);
      }
      // component_program_entity_menu_item is id 107. item_program at 192 is a different layout.
      case 107: {
        if ("layout/component_program_entity_menu_item_0".equals(tag)) {
          return new ComponentProgramEntityMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_program_entity_menu_item is invalid. Received: " + tag);
      }
      // Ids 108 to 113 are the push layouts: a list item, the workshop, and four workshop parts.
      case 108: {
        if ("layout/component_push_list_item_0".equals(tag)) {
          return new ComponentPushListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_list_item is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/component_push_workshop_0".equals(tag)) {
          return new ComponentPushWorkshopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_workshop is invalid. Received: " + tag);
      }
      // additional_option_channel (110) and additional_option_date (111) differ only in the last
      // word before the trailing _0.
      case 110: {
        if ("layout/component_push_workshop_additional_option_channel_0".equals(tag)) {
          return new ComponentPushWorkshopAdditionalOptionChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_workshop_additional_option_channel is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/component_push_workshop_additional_option_date_0".equals(tag)) {
          return new ComponentPushWorkshopAdditionalOptionDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_workshop_additional_option_date is invalid. Received: " + tag);
      }
      // component_push_workshop_addressee's name (112) is a prefix of addressee_option's (113). An
      // option root passed with id 112 fails here.
      case 112: {
        if ("layout/component_push_workshop_addressee_0".equals(tag)) {
          return new ComponentPushWorkshopAddresseeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_workshop_addressee is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/component_push_workshop_addressee_option_0".equals(tag)) {
          return new ComponentPushWorkshopAddresseeOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_push_workshop_addressee_option is invalid. Received: " + tag);
      }
      // component_question_entity is id 114. The ask_question layouts at 19 and 20 are separate
      // entries in internalGetViewDataBinding0.
      case 114: {
        if ("layout/component_question_entity_0".equals(tag)) {
          return new ComponentQuestionEntityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_question_entity is invalid. Received: " + tag);
      }
      // Ids 115 to 118 are the quiz layouts: a header and three states, empty, result and vote,
      // each with its own tag.
      case 115: {
        if ("layout/component_quiz_header_0".equals(tag)) {
          return new ComponentQuizHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_quiz_header is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/component_quiz_state_empty_0".equals(tag)) {
          return new ComponentQuizStateEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_quiz_state_empty is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/component_quiz_state_result_0".equals(tag)) {
          return new ComponentQuizStateResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_quiz_state_result is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/component_quiz_state_vote_0".equals(tag)) {
          return new ComponentQuizStateVoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_quiz_state_vote is invalid. Received: " + tag);
      }
      // component_saas_event_list maps to ComponentSaasEventListBinding2. The class name carries a
      // 2 that the tag lacks, so casts must use this class.
      case 119: {
        if ("layout/component_saas_event_list_0".equals(tag)) {
          return new ComponentSaasEventListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for component_saas_event_list is invalid. Received: " + tag);
      }
      // component_saas_event_list_search_bar (120) extends the tag of 119. A search bar root
      // passed with id 119 throws at case 119, and a list root passed with id 120 throws here.
      case 120: {
        if ("layout/component_saas_event_list_search_bar_0".equals(tag)) {
          return new ComponentSaasEventListSearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_saas_event_list_search_bar is invalid. Received: " + tag);
      }
      // Ids 121 and 122 complete the component_saas_ group. The saas_ layouts without the
      // component_ prefix sit at 270 to 277.
      case 121: {
        if ("layout/component_saas_instances_0".equals(tag)) {
          return new ComponentSaasInstancesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_saas_instances is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/component_saas_menu_image_0".equals(tag)) {
          return new ComponentSaasMenuImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_saas_menu_image is invalid. Received: " + tag);
      }
      // component_search_bar (123) differs from component_saas_event_list_search_bar (120) and
      // from expanding_search_view (151), and each has its own tag and class.
      case 123: {
        if ("layout/component_search_bar_0".equals(tag)) {
          return new ComponentSearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_search_bar is invalid. Received: " + tag);
      }
      // Ids 124 and 125 are the search layouts for hashtags and synopses.
      case 124: {
        if ("layout/component_search_by_hashtag_0".equals(tag)) {
          return new ComponentSearchByHashtagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_search_by_hashtag is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/component_search_synopses_0".equals(tag)) {
          return new ComponentSearchSynopsesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_search_synopses is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/component_section_header_0".equals(tag)) {
          return new ComponentSectionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_section_header is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/component_settings_0".equals(tag)) {
          return new ComponentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_settings is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/component_slider_0".equals(tag)) {
          return new ComponentSliderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_slider is invalid. Received: " + tag);
      }
      // component_static_list_item is id 129. component_default_list_item at 58 is a different
      // layout.
      case 129: {
        if ("layout/component_static_list_item_0".equals(tag)) {
          return new ComponentStaticListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_static_list_item is invalid. Received: " + tag);
      }
      // component_synergy_auth (130) is an auth layout outside the 22 to 30 group.
      // partial_synergy_auth_field at 259 is separate.
      case 130: {
        if ("layout/component_synergy_auth_0".equals(tag)) {
          return new ComponentSynergyAuthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_synergy_auth is invalid. Received: " + tag);
      }
      // Ids 131 to 134 are the synopsis components: create, edit, list and show_info.
      case 131: {
        if ("layout/component_synopsis_create_0".equals(tag)) {
          return new ComponentSynopsisCreateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_synopsis_create is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/component_synopsis_edit_0".equals(tag)) {
          return new ComponentSynopsisEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_synopsis_edit is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/component_synopsis_list_0".equals(tag)) {
          return new ComponentSynopsisListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_synopsis_list is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/component_synopsis_show_info_0".equals(tag)) {
          return new ComponentSynopsisShowInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_synopsis_show_info is invalid. Received: " + tag);
      }
      // Ids 135 to 138 are the time counter layouts: a plate, and three vm variants for carousel,
      // footer and full screen.
      case 135: {
        if ("layout/component_time_counter_plate_0".equals(tag)) {
          return new ComponentTimeCounterPlateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_time_counter_plate is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/component_time_counter_vm_carousel_0".equals(tag)) {
          return new ComponentTimeCounterVmCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_time_counter_vm_carousel is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/component_time_counter_vm_footer_0".equals(tag)) {
          return new ComponentTimeCounterVmFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_time_counter_vm_footer is invalid. Received: " + tag);
      }
      // This full_screen variant's tag ends in full_screen_0. component_full_screen_banner at 75
      // is a different string.
      case 138: {
        if ("layout/component_time_counter_vm_full_screen_0".equals(tag)) {
          return new ComponentTimeCounterVmFullScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_time_counter_vm_full_screen is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/component_timeline_0".equals(tag)) {
          return new ComponentTimelineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_timeline is invalid. Received: " + tag);
      }
      case 140: {
        if ("layout/component_top_bar_0".equals(tag)) {
          return new ComponentTopBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_top_bar is invalid. Received: " + tag);
      }
      // component_user_contacts_list_item is id 141. item_contact at 166 is a different layout.
      case 141: {
        if ("layout/component_user_contacts_list_item_0".equals(tag)) {
          return new ComponentUserContactsListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_user_contacts_list_item is invalid. Received: " + tag);
      }
      // Ids 142 to 144 are the user point layouts. search_by_qr (144) extends the tag of search
      // (143).
      case 142: {
        if ("layout/component_user_point_add_0".equals(tag)) {
          return new ComponentUserPointAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_user_point_add is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/component_user_point_search_0".equals(tag)) {
          return new ComponentUserPointSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_user_point_search is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/component_user_point_search_by_qr_0".equals(tag)) {
          return new ComponentUserPointSearchByQrBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_user_point_search_by_qr is invalid. Received: " + tag);
      }
      // component_user_profile is id 145. The item_my_profile layouts at 181 to 190 are handled in
      // internalGetViewDataBinding3.
      case 145: {
        if ("layout/component_user_profile_0".equals(tag)) {
          return new ComponentUserProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_user_profile is invalid. Received: " + tag);
      }
      // Ids 146 and 147 are video list components. The view_video_set layouts at 299 to 301 are
      // spread over helpers 5 and 6.
      case 146: {
        if ("layout/component_video_list_item_0".equals(tag)) {
          return new ComponentVideoListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_video_list_item is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/component_video_set_list_0".equals(tag)) {
          return new ComponentVideoSetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_video_set_list is invalid. Received: " + tag);
      }
      // component_votes_result_slider is id 148. item_vote_component at 202 is a different layout.
      case 148: {
        if ("layout/component_votes_result_slider_0".equals(tag)) {
          return new ComponentVotesResultSliderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for component_votes_result_slider is invalid. Received: " + tag);
      }
      // dialog_container (149) is the first id since 13 without the component_ prefix.
      case 149: {
        if ("layout/dialog_container_0".equals(tag)) {
          return new DialogContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_container is invalid. Received: " + tag);
      }
      // element_dialog_radio_button is id 150, the last one here: (150 - 1) / 50 = 2, while 151
      // gives 3.
      case 150: {
        if ("layout/element_dialog_radio_button_0".equals(tag)) {
          return new ElementDialogRadioButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for element_dialog_radio_button is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves internal ids 151 to 200, where (internalId - 1) / 50 = 3. Only id 160 builds a class
   * whose name carries a trailing 2 that its tag lacks. The rest build the class named after their
   * layout.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // expanding_search_view is id 151, the first value for which (internalId - 1) / 50 reaches
      // 3.
      case 151: {
        if ("layout/expanding_search_view_0".equals(tag)) {
          return new ExpandingSearchViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for expanding_search_view is invalid. Received: " + tag);
      }
      // Ids 152 and 153 are the filler_ layouts. Their tags share layout/filler_ and diverge after
      // it.
      case 152: {
        if ("layout/filler_rate_events_0".equals(tag)) {
          return new FillerRateEventsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filler_rate_events is invalid. Received: " + tag);
      }
      case 153: {
        if ("layout/filler_send_question_to_expert_0".equals(tag)) {
          return new FillerSendQuestionToExpertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filler_send_question_to_expert is invalid. Received: " + tag);
      }
      // Ids 154 to 156 are the filter_block_ parts. component_filter_block at 67 has a different
      // tag and lives in internalGetViewDataBinding1.
      case 154: {
        if ("layout/filter_block_horizontal_arrangement_0".equals(tag)) {
          return new FilterBlockHorizontalArrangementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_block_horizontal_arrangement is invalid. Received: " + tag);
      }
      case 155: {
        if ("layout/filter_block_image_brick_0".equals(tag)) {
          return new FilterBlockImageBrickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_block_image_brick is invalid. Received: " + tag);
      }
      case 156: {
        if ("layout/filter_block_text_brick_0".equals(tag)) {
          return new FilterBlockTextBrickBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_block_text_brick is invalid. Received: " + tag);
      }
      // fire_achievement_fragment (157) lacks the component_fire_ prefix, so both its tag and its
      // helper keep it apart from ids 68 to 72.
      case 157: {
        if ("layout/fire_achievement_fragment_0".equals(tag)) {
          return new FireAchievementFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fire_achievement_fragment is invalid. Received: " + tag);
      }
      // full_size_page is id 158. view_full_size_image_viewer at 288 is a different layout.
      case 158: {
        if ("layout/full_size_page_0".equals(tag)) {
          return new FullSizePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for full_size_page is invalid. Received: " + tag);
      }
      // item_access_transaction (159) begins the item_ layouts, which run to 203.
      case 159: {
        if ("layout/item_access_transaction_0".equals(tag)) {
          return new ItemAccessTransactionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_access_transaction is invalid. Received: " + tag);
      }
      // item_ad maps to ItemAdBinding2, while its tag, layout/item_ad_0, has no 2. Casts must use
      // this class.
      case 160: {
        if ("layout/item_ad_0".equals(tag)) {
          return new ItemAdBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ad is invalid. Received: " + tag);
      }
      // The tags of 160 and 161 both start with layout/item_ad. Exact equality keeps an
      // item_advertizing root from matching case 160, and the reverse.
      case 161: {
        if ("layout/item_advertizing_0".equals(tag)) {
          return new ItemAdvertizingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_advertizing is invalid. Received: " + tag);
      }
      case 162: {
        if ("layout/item_alphabetic_divider_0".equals(tag)) {
          return new ItemAlphabeticDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_alphabetic_divider is invalid. Received: " + tag);
      }
      case 163: {
        if ("layout/item_bottom_menu_0".equals(tag)) {
          return new ItemBottomMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bottom_menu is invalid. Received: " + tag);
      }
      // item_zalvero_event_divider (164) keeps its zalvero word in the middle of the name, in the
      // tag and in the class alike.
      case 164: {
        if ("layout/item_zalvero_event_divider_0".equals(tag)) {
          return new ItemZalveroEventDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_zalvero_event_divider is invalid. Received: " + tag);
      }
      // item_connection_error (165) and item_error_connection_empty (172) use the same words in a
      // different order. They are different tags and different classes.
      case 165: {
        if ("layout/item_connection_error_0".equals(tag)) {
          return new ItemConnectionErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_connection_error is invalid. Received: " + tag);
      }
      case 166: {
        if ("layout/item_contact_0".equals(tag)) {
          return new ItemContactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
      }
      // item_current_event is id 167. view_current_events at 286 and
      // component_current_events_list_no_data at 56 are separate layouts.
      case 167: {
        if ("layout/item_current_event_0".equals(tag)) {
          return new ItemCurrentEventBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_current_event is invalid. Received: " + tag);
      }
      // item_dummy is id 168. Like every other entry, it still requires its tag before a binding
      // is built.
      case 168: {
        if ("layout/item_dummy_0".equals(tag)) {
          return new ItemDummyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dummy is invalid. Received: " + tag);
      }
      case 169: {
        if ("layout/item_editor_fragment_0".equals(tag)) {
          return new ItemEditorFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_editor_fragment is invalid. Received: " + tag);
      }
      // Ids 170 to 173 are empty and error placeholders. item_empty_data_info (171) and
      // item_main_empty_data_info (179) are distinct layouts.
      case 170: {
        if ("layout/item_empty_conspects_in_stream_0".equals(tag)) {
          return new ItemEmptyConspectsInStreamBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_conspects_in_stream is invalid. Received: " + tag);
      }
      case 171: {
        if ("layout/item_empty_data_info_0".equals(tag)) {
          return new ItemEmptyDataInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_data_info is invalid. Received: " + tag);
      }
      case 172: {
        if ("layout/item_error_connection_empty_0".equals(tag)) {
          return new ItemErrorConnectionEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_error_connection_empty is invalid. Received: " + tag);
      }
      case 173: {
        if ("layout/item_error_empty_0".equals(tag)) {
          return new ItemErrorEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_error_empty is invalid. Received: " + tag);
      }
      // item_fullscreen_progress (174), item_progress (193) and item_progress_simple (194) are
      // three separate progress layouts, and partial_progress at 257 is a fourth.
      case 174: {
        if ("layout/item_fullscreen_progress_0".equals(tag)) {
          return new ItemFullscreenProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fullscreen_progress is invalid. Received: " + tag);
      }
      // item_hashtag (175) differs from view_hash_tag at 290, which splits hash and tag. The two
      // tags are unrelated strings.
      case 175: {
        if ("layout/item_hashtag_0".equals(tag)) {
          return new ItemHashtagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hashtag is invalid. Received: " + tag);
      }
      // item_instance's name (176) is a prefix of item_instance_add_more's (177). An add_more root
      // passed with id 176 throws here.
      case 176: {
        if ("layout/item_instance_0".equals(tag)) {
          return new ItemInstanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instance is invalid. Received: " + tag);
      }
      case 177: {
        if ("layout/item_instance_add_more_0".equals(tag)) {
          return new ItemInstanceAddMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instance_add_more is invalid. Received: " + tag);
      }
      case 178: {
        if ("layout/item_load_more_0".equals(tag)) {
          return new ItemLoadMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_more is invalid. Received: " + tag);
      }
      case 179: {
        if ("layout/item_main_empty_data_info_0".equals(tag)) {
          return new ItemMainEmptyDataInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_main_empty_data_info is invalid. Received: " + tag);
      }
      // item_media_box is id 180, just before the my_profile group.
      case 180: {
        if ("layout/item_media_box_0".equals(tag)) {
          return new ItemMediaBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_box is invalid. Received: " + tag);
      }
      // Ids 181 to 190 are the item_my_profile layouts. layout/item_my_profile_0 is shorter than
      // all nine others, and the exact match is what keeps every variant from landing here.
      case 181: {
        if ("layout/item_my_profile_0".equals(tag)) {
          return new ItemMyProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile is invalid. Received: " + tag);
      }
      case 182: {
        if ("layout/item_my_profile_add_new_education_0".equals(tag)) {
          return new ItemMyProfileAddNewEducationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_add_new_education is invalid. Received: " + tag);
      }
      // item_my_profile_big (183) and item_my_profile (181) differ by one word. A big root passed
      // with id 181 fails at case 181, with its own tag in the message.
      case 183: {
        if ("layout/item_my_profile_big_0".equals(tag)) {
          return new ItemMyProfileBigBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_big is invalid. Received: " + tag);
      }
      case 184: {
        if ("layout/item_my_profile_check_your_data_0".equals(tag)) {
          return new ItemMyProfileCheckYourDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_check_your_data is invalid. Received: " + tag);
      }
      case 185: {
        if ("layout/item_my_profile_date_0".equals(tag)) {
          return new ItemMyProfileDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_date is invalid. Received: " + tag);
      }
      case 186: {
        if ("layout/item_my_profile_editable_text_0".equals(tag)) {
          return new ItemMyProfileEditableTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_editable_text is invalid. Received: " + tag);
      }
      // item_my_profile_phone (187) and item_my_profile_qr_code (188) continue the group.
      // partial_my_profile_text_field at 243 is a different layout with no item_ prefix.
      case 187: {
        if ("layout/item_my_profile_phone_0".equals(tag)) {
          return new ItemMyProfilePhoneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_phone is invalid. Received: " + tag);
      }
      case 188: {
        if ("layout/item_my_profile_qr_code_0".equals(tag)) {
          return new ItemMyProfileQrCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_qr_code is invalid. Received: " + tag);
      }
      case 189: {
        if ("layout/item_my_profile_roles_list_0".equals(tag)) {
          return new ItemMyProfileRolesListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_roles_list is invalid. Received: " + tag);
      }
      // item_my_profile_user_education (190) closes the group. component_list_user_education at 89
      // has another tag.
      case 190: {
        if ("layout/item_my_profile_user_education_0".equals(tag)) {
          return new ItemMyProfileUserEducationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_profile_user_education is invalid. Received: " + tag);
      }
      case 191: {
        if ("layout/item_place_0".equals(tag)) {
          return new ItemPlaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_place is invalid. Received: " + tag);
      }
      case 192: {
        if ("layout/item_program_0".equals(tag)) {
          return new ItemProgramBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_program is invalid. Received: " + tag);
      }
      case 193: {
        if ("layout/item_progress_0".equals(tag)) {
          return new ItemProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_progress is invalid. Received: " + tag);
      }
      case 194: {
        if ("layout/item_progress_simple_0".equals(tag)) {
          return new ItemProgressSimpleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_progress_simple is invalid. Received: " + tag);
      }
      // item_stream is id 195. view_stream_list_item at 295 is a different layout.
      case 195: {
        if ("layout/item_stream_0".equals(tag)) {
          return new ItemStreamBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stream is invalid. Received: " + tag);
      }
      case 196: {
        if ("layout/item_subtitle_0".equals(tag)) {
          return new ItemSubtitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subtitle is invalid. Received: " + tag);
      }
      // Ids 197 to 200 are the item_synopsis layouts. The names of 198 to 200 extend 197's, so
      // each needs its whole tag.
      case 197: {
        if ("layout/item_synopsis_0".equals(tag)) {
          return new ItemSynopsisBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_synopsis is invalid. Received: " + tag);
      }
      case 198: {
        if ("layout/item_synopsis_info_0".equals(tag)) {
          return new ItemSynopsisInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_synopsis_info is invalid. Received: " + tag);
      }
      case 199: {
        if ("layout/item_synopsis_on_editor_fragment_0".equals(tag)) {
          return new ItemSynopsisOnEditorFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_synopsis_on_editor_fragment is invalid. Received: " + tag);
      }
      // item_synopsis_without_preview is id 200, the last in this helper: (200 - 1) / 50 = 3,
      // while 201 gives 4.
      case 200: {
        if ("layout/item_synopsis_without_preview_0".equals(tag)) {
          return new ItemSynopsisWithoutPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_synopsis_without_preview is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves internal ids 201 to 250, where (internalId - 1) / 50 = 4. Ids 218, 221, 225 and 242
   * build classes with a trailing 2 that their tags lack, and 250 builds PollContainerBinding for
   * partial_poll_container. Every other case builds the class named after its layout.
   */
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // item_title is id 201, the first value for which (internalId - 1) / 50 reaches 4. The item_
      // layouts end two ids later.
      case 201: {
        if ("layout/item_title_0".equals(tag)) {
          return new ItemTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
      }
      case 202: {
        if ("layout/item_vote_component_0".equals(tag)) {
          return new ItemVoteComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vote_component is invalid. Received: " + tag);
      }
      // item_wide_banner (203) is the last item_ layout. component_footer_wide_banner at 73 has
      // another tag.
      case 203: {
        if ("layout/item_wide_banner_0".equals(tag)) {
          return new ItemWideBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wide_banner is invalid. Received: " + tag);
      }
      // Ids 204 and 205 are the navigation controller layouts, the bottom tab and the drawer.
      case 204: {
        if ("layout/navigation_controller_bottom_tab_0".equals(tag)) {
          return new NavigationControllerBottomTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_controller_bottom_tab is invalid. Received: " + tag);
      }
      case 205: {
        if ("layout/navigation_controller_drawer_0".equals(tag)) {
          return new NavigationControllerDrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_controller_drawer is invalid. Received: " + tag);
      }
      // option_item is id 206. partial_options at 246 and the partial_general_option layouts at
      // 232 to 234 are different layouts.
      case 206: {
        if ("layout/option_item_0".equals(tag)) {
          return new OptionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for option_item is invalid. Received: " + tag);
      }
      // partial_access_setting_radio (207) begins the partial_ layouts, which run to 261.
      case 207: {
        if ("layout/partial_access_setting_radio_0".equals(tag)) {
          return new PartialAccessSettingRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_access_setting_radio is invalid. Received: " + tag);
      }
      // Ids 208 to 212 are partial_attached_images_1 to _5. The digit is part of each layout name,
      // so the tags run from layout/partial_attached_images_1_0 to
      // layout/partial_attached_images_5_0, and each case accepts only its own.
      case 208: {
        if ("layout/partial_attached_images_1_0".equals(tag)) {
          return new PartialAttachedImages1Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attached_images_1 is invalid. Received: " + tag);
      }
      case 209: {
        if ("layout/partial_attached_images_2_0".equals(tag)) {
          return new PartialAttachedImages2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attached_images_2 is invalid. Received: " + tag);
      }
      // For 210 the expected string is layout/partial_attached_images_3_0. A root from the _2 or
      // _4 layout fails here, with its own tag shown.
      case 210: {
        if ("layout/partial_attached_images_3_0".equals(tag)) {
          return new PartialAttachedImages3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attached_images_3 is invalid. Received: " + tag);
      }
      case 211: {
        if ("layout/partial_attached_images_4_0".equals(tag)) {
          return new PartialAttachedImages4Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attached_images_4 is invalid. Received: " + tag);
      }
      case 212: {
        if ("layout/partial_attached_images_5_0".equals(tag)) {
          return new PartialAttachedImages5Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_attached_images_5 is invalid. Received: " + tag);
      }
      // Ids 213 to 216 are partial_component_ layouts. Their tags keep the component word after
      // partial_, unlike the component_ layouts in earlier helpers.
      case 213: {
        if ("layout/partial_component_fire_description_0".equals(tag)) {
          return new PartialComponentFireDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_component_fire_description is invalid. Received: " + tag);
      }
      // partial_component_meeting_date_time_field (214) and
      // partial_component_meeting_participant_item (215) share partial_component_meeting_.
      // partial_meeting_actions at 242 lacks the component word.
      case 214: {
        if ("layout/partial_component_meeting_date_time_field_0".equals(tag)) {
          return new PartialComponentMeetingDateTimeFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_component_meeting_date_time_field is invalid. Received: " + tag);
      }
      case 215: {
        if ("layout/partial_component_meeting_participant_item_0".equals(tag)) {
          return new PartialComponentMeetingParticipantItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_component_meeting_participant_item is invalid. Received: " + tag);
      }
      case 216: {
        if ("layout/partial_component_place_week_day_0".equals(tag)) {
          return new PartialComponentPlaceWeekDayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_component_place_week_day is invalid. Received: " + tag);
      }
      // partial_contest_time is id 217. The component_contest_ layouts at 52 to 54 are in
      // internalGetViewDataBinding1.
      case 217: {
        if ("layout/partial_contest_time_0".equals(tag)) {
          return new PartialContestTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_contest_time is invalid. Received: " + tag);
      }
      // partial_date_interval_select maps to PartialDateIntervalSelectBinding2. The class carries
      // a 2 that the tag lacks, so casts must name this class.
      case 218: {
        if ("layout/partial_date_interval_select_0".equals(tag)) {
          return new PartialDateIntervalSelectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_date_interval_select is invalid. Received: " + tag);
      }
      // partial_date_pager_tab (219) and partial_date_schedule_picker (220) are further date
      // parts, each with its own tag.
      case 219: {
        if ("layout/partial_date_pager_tab_0".equals(tag)) {
          return new PartialDatePagerTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_date_pager_tab is invalid. Received: " + tag);
      }
      case 220: {
        if ("layout/partial_date_schedule_picker_0".equals(tag)) {
          return new PartialDateSchedulePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_date_schedule_picker is invalid. Received: " + tag);
      }
      // partial_date_time_interval maps to PartialDateTimeIntervalBinding2. Its tag,
      // layout/partial_date_time_interval_0, differs from 218's by time_ and by the missing
      // _select.
      case 221: {
        if ("layout/partial_date_time_interval_0".equals(tag)) {
          return new PartialDateTimeIntervalBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_date_time_interval is invalid. Received: " + tag);
      }
      // Ids 222 to 224 are the partial_debug_ layouts: a button, a switch and a text input.
      case 222: {
        if ("layout/partial_debug_button_0".equals(tag)) {
          return new PartialDebugButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_debug_button is invalid. Received: " + tag);
      }
      case 223: {
        if ("layout/partial_debug_switch_0".equals(tag)) {
          return new PartialDebugSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_debug_switch is invalid. Received: " + tag);
      }
      case 224: {
        if ("layout/partial_debug_text_input_0".equals(tag)) {
          return new PartialDebugTextInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_debug_text_input is invalid. Received: " + tag);
      }
      // partial_description_expandable maps to PartialDescriptionExpandableBinding2, another class
      // name with a trailing 2 that the tag lacks.
      case 225: {
        if ("layout/partial_description_expandable_0".equals(tag)) {
          return new PartialDescriptionExpandableBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_description_expandable is invalid. Received: " + tag);
      }
      // partial_divider is id 226. popup_divider at 268, item_alphabetic_divider at 162 and
      // item_zalvero_event_divider at 164 are different layouts.
      case 226: {
        if ("layout/partial_divider_0".equals(tag)) {
          return new PartialDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_divider is invalid. Received: " + tag);
      }
      // Ids 227 and 228 are the partial_education_ layouts, a button and a checkbox.
      case 227: {
        if ("layout/partial_education_btn_0".equals(tag)) {
          return new PartialEducationBtnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_education_btn is invalid. Received: " + tag);
      }
      case 228: {
        if ("layout/partial_education_checkbox_0".equals(tag)) {
          return new PartialEducationCheckboxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_education_checkbox is invalid. Received: " + tag);
      }
      case 229: {
        if ("layout/partial_favorite_0".equals(tag)) {
          return new PartialFavoriteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_favorite is invalid. Received: " + tag);
      }
      case 230: {
        if ("layout/partial_fire_on_air_0".equals(tag)) {
          return new PartialFireOnAirBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_fire_on_air is invalid. Received: " + tag);
      }
      // partial_footer_tab is id 231. navigation_controller_bottom_tab at 204 is a different
      // layout.
      case 231: {
        if ("layout/partial_footer_tab_0".equals(tag)) {
          return new PartialFooterTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_footer_tab is invalid. Received: " + tag);
      }
      // Ids 232 to 234 are partial_general_option, option2 and option3. The digit is appended
      // straight to the name, so the tags are layout/partial_general_option_0,
      // layout/partial_general_option2_0 and layout/partial_general_option3_0, and none accepts
      // another's root.
      case 232: {
        if ("layout/partial_general_option_0".equals(tag)) {
          return new PartialGeneralOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_option is invalid. Received: " + tag);
      }
      case 233: {
        if ("layout/partial_general_option2_0".equals(tag)) {
          return new PartialGeneralOption2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_option2 is invalid. Received: " + tag);
      }
      case 234: {
        if ("layout/partial_general_option3_0".equals(tag)) {
          return new PartialGeneralOption3Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_general_option3 is invalid. Received: " + tag);
      }
      // partial_geo_map_mini2 (235) has its digit in the name as well, giving
      // layout/partial_geo_map_mini2_0 and the class PartialGeoMapMini2Binding.
      case 235: {
        if ("layout/partial_geo_map_mini2_0".equals(tag)) {
          return new PartialGeoMapMini2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_geo_map_mini2 is invalid. Received: " + tag);
      }
      // partial_grid_menu (236) and partial_grid_span_2 (237) share layout/partial_grid_ and
      // diverge after it.
      case 236: {
        if ("layout/partial_grid_menu_0".equals(tag)) {
          return new PartialGridMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_grid_menu is invalid. Received: " + tag);
      }
      case 237: {
        // The layout's _2 precedes the closing _0, so the string is layout/partial_grid_span_2_0.
        // Dropping either suffix would make every root of this layout fail.
        if ("layout/partial_grid_span_2_0".equals(tag)) {
          return new PartialGridSpan2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_grid_span_2 is invalid. Received: " + tag);
      }
      // partial_image's name (238) is a prefix of partial_image_slider's (239). A slider root
      // passed with id 238 throws here.
      case 238: {
        if ("layout/partial_image_0".equals(tag)) {
          return new PartialImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_image is invalid. Received: " + tag);
      }
      case 239: {
        if ("layout/partial_image_slider_0".equals(tag)) {
          return new PartialImageSliderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_image_slider is invalid. Received: " + tag);
      }
      case 240: {
        if ("layout/partial_input_spinner_0".equals(tag)) {
          return new PartialInputSpinnerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_input_spinner is invalid. Received: " + tag);
      }
      case 241: {
        if ("layout/partial_likes_counter_0".equals(tag)) {
          return new PartialLikesCounterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_likes_counter is invalid. Received: " + tag);
      }
      // partial_meeting_actions maps to PartialMeetingActionsBinding2, whose trailing 2 is not in
      // the tag.
      case 242: {
        if ("layout/partial_meeting_actions_0".equals(tag)) {
          return new PartialMeetingActionsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_meeting_actions is invalid. Received: " + tag);
      }
      case 243: {
        if ("layout/partial_my_profile_text_field_0".equals(tag)) {
          return new PartialMyProfileTextFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_my_profile_text_field is invalid. Received: " + tag);
      }
      // partial_news_attach is id 244. component_create_news at 55 is a different layout.
      case 244: {
        if ("layout/partial_news_attach_0".equals(tag)) {
          return new PartialNewsAttachBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_news_attach is invalid. Received: " + tag);
      }
      case 245: {
        if ("layout/partial_opening_hours_0".equals(tag)) {
          return new PartialOpeningHoursBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_opening_hours is invalid. Received: " + tag);
      }
      // partial_options (246) and option_item (206) are different layouts with unrelated tags.
      case 246: {
        if ("layout/partial_options_0".equals(tag)) {
          return new PartialOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_options is invalid. Received: " + tag);
      }
      // partial_participant_list is id 247. partial_component_meeting_participant_item at 215 has
      // a different tag.
      case 247: {
        if ("layout/partial_participant_list_0".equals(tag)) {
          return new PartialParticipantListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_participant_list is invalid. Received: " + tag);
      }
      case 248: {
        if ("layout/partial_place_address_0".equals(tag)) {
          return new PartialPlaceAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_place_address is invalid. Received: " + tag);
      }
      // Ids 249 to 256 are the partial_poll_ layouts, starting with partial_poll_checkbox_text. Id
      // 250 is the last of them in this helper, and the rest are in internalGetViewDataBinding5.
      case 249: {
        if ("layout/partial_poll_checkbox_text_0".equals(tag)) {
          return new PartialPollCheckboxTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_checkbox_text is invalid. Received: " + tag);
      }
      // partial_poll_container is id 250, the last here: (250 - 1) / 50 = 4, while 251 gives 5.
      // Its binding class is PollContainerBinding, without the Partial prefix the other partial_
      // layouts keep, so casts must use that name.
      case 250: {
        if ("layout/partial_poll_container_0".equals(tag)) {
          return new PollContainerBinding(component, view);
        }
        // The message names partial_poll_container, the layout, while the class built above is
        // PollContainerBinding. Search by layout name when tracing this error.
        throw new IllegalArgumentException("The tag for partial_poll_container is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves internal ids 251 to 300, where (internalId - 1) / 50 = 5. Ids 262 and 279 build classes
   * with a trailing 2 that their tags lack. Every other case builds the class named after its
   * layout.
   */
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // partial_poll_image is id 251, the first value for which (internalId - 1) / 50 reaches 5.
      case 251: {
        if ("layout/partial_poll_image_0".equals(tag)) {
          return new PartialPollImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_image is invalid. Received: " + tag);
      }
      // The result layouts at 252 to 254 are separate from the poll input layouts, and each
      // carries its own tag.
      case 252: {
        if ("layout/partial_poll_result_image_0".equals(tag)) {
          return new PartialPollResultImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_result_image is invalid. Received: " + tag);
      }
      case 253: {
        if ("layout/partial_poll_result_stars_0".equals(tag)) {
          return new PartialPollResultStarsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_result_stars is invalid. Received: " + tag);
      }
      case 254: {
        if ("layout/partial_poll_result_text_0".equals(tag)) {
          return new PartialPollResultTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_result_text is invalid. Received: " + tag);
      }
      // partial_poll_stars (255) and partial_poll_result_stars (253) differ by result_. Passing
      // one's root with the other's layout id throws.
      case 255: {
        if ("layout/partial_poll_stars_0".equals(tag)) {
          return new PartialPollStarsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_stars is invalid. Received: " + tag);
      }
      // partial_poll_write_in (256) is the last poll layout.
      case 256: {
        if ("layout/partial_poll_write_in_0".equals(tag)) {
          return new PartialPollWriteInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_poll_write_in is invalid. Received: " + tag);
      }
      // partial_progress's name (257) is a prefix of partial_progress_bar_cover_zalvero's (258).
      // The exact match keeps the cover's root out of this case.
      case 257: {
        if ("layout/partial_progress_0".equals(tag)) {
          return new PartialProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_progress is invalid. Received: " + tag);
      }
      case 258: {
        if ("layout/partial_progress_bar_cover_zalvero_0".equals(tag)) {
          return new PartialProgressBarCoverZalveroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_progress_bar_cover_zalvero is invalid. Received: " + tag);
      }
      // partial_synergy_auth_field (259) is separate from component_synergy_auth at 130, which
      // lives in internalGetViewDataBinding2.
      case 259: {
        if ("layout/partial_synergy_auth_field_0".equals(tag)) {
          return new PartialSynergyAuthFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_synergy_auth_field is invalid. Received: " + tag);
      }
      case 260: {
        if ("layout/partial_text_gap_0".equals(tag)) {
          return new PartialTextGapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_text_gap is invalid. Received: " + tag);
      }
      // partial_user_group_picker (261) is the last partial_ layout. view_group_picker_item at 289
      // is a different one.
      case 261: {
        if ("layout/partial_user_group_picker_0".equals(tag)) {
          return new PartialUserGroupPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partial_user_group_picker is invalid. Received: " + tag);
      }
      // photo_slider maps to PhotoSliderBinding2, while its tag, layout/photo_slider_0, has no 2.
      // It is also the shortest of the five photo_slider tags, so the exact match is what keeps
      // 263 to 266 out of this case.
      case 262: {
        if ("layout/photo_slider_0".equals(tag)) {
          return new PhotoSliderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for photo_slider is invalid. Received: " + tag);
      }
      // Ids 263 to 266 are the photo_slider parts: bottom controls, photo slide, top controls and
      // video slide.
      case 263: {
        if ("layout/photo_slider_bottom_controls_0".equals(tag)) {
          return new PhotoSliderBottomControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for photo_slider_bottom_controls is invalid. Received: " + tag);
      }
      case 264: {
        if ("layout/photo_slider_photo_slide_0".equals(tag)) {
          return new PhotoSliderPhotoSlideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for photo_slider_photo_slide is invalid. Received: " + tag);
      }
      case 265: {
        if ("layout/photo_slider_top_controls_0".equals(tag)) {
          return new PhotoSliderTopControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for photo_slider_top_controls is invalid. Received: " + tag);
      }
      case 266: {
        if ("layout/photo_slider_video_slide_0".equals(tag)) {
          return new PhotoSliderVideoSlideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for photo_slider_video_slide is invalid. Received: " + tag);
      }
      // playback_control_view is id 267. component_fragment_playback at 74 is a different layout.
      case 267: {
        if ("layout/playback_control_view_0".equals(tag)) {
          return new PlaybackControlViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for playback_control_view is invalid. Received: " + tag);
      }
      // popup_divider is id 268. bottom_popup_title at 2 has another tag.
      case 268: {
        if ("layout/popup_divider_0".equals(tag)) {
          return new PopupDividerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_divider is invalid. Received: " + tag);
      }
      case 269: {
        if ("layout/post_full_presentation_0".equals(tag)) {
          return new PostFullPresentationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for post_full_presentation is invalid. Received: " + tag);
      }
      // saas_dialog_wrap_match (270) and saas_dialog_wrap_wrap (271) differ only in their last
      // word, and each case accepts only its own.
      case 270: {
        if ("layout/saas_dialog_wrap_match_0".equals(tag)) {
          return new SaasDialogWrapMatchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_dialog_wrap_match is invalid. Received: " + tag);
      }
      case 271: {
        if ("layout/saas_dialog_wrap_wrap_0".equals(tag)) {
          return new SaasDialogWrapWrapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_dialog_wrap_wrap is invalid. Received: " + tag);
      }
      // Ids 272 to 277 are the saas choice layouts: multiple choice with its checkbox item and
      // select, simple text, and single choice with its radio item.
      case 272: {
        if ("layout/saas_multiple_choice_0".equals(tag)) {
          return new SaasMultipleChoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_multiple_choice is invalid. Received: " + tag);
      }
      // saas_multiple_choice_checkbox_item (273) and saas_multiple_choice_select (274) extend the
      // name of 272. A checkbox item root passed with id 272 throws at case 272.
      case 273: {
        if ("layout/saas_multiple_choice_checkbox_item_0".equals(tag)) {
          return new SaasMultipleChoiceCheckboxItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_multiple_choice_checkbox_item is invalid. Received: " + tag);
      }
      case 274: {
        if ("layout/saas_multiple_choice_select_0".equals(tag)) {
          return new SaasMultipleChoiceSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_multiple_choice_select is invalid. Received: " + tag);
      }
      case 275: {
        if ("layout/saas_simple_text_0".equals(tag)) {
          return new SaasSimpleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_simple_text is invalid. Received: " + tag);
      }
      // saas_single_choice (276) and saas_single_choice_rb_item (277) follow the same pattern as
      // 272 and 273.
      case 276: {
        if ("layout/saas_single_choice_0".equals(tag)) {
          return new SaasSingleChoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_single_choice is invalid. Received: " + tag);
      }
      case 277: {
        if ("layout/saas_single_choice_rb_item_0".equals(tag)) {
          return new SaasSingleChoiceRbItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for saas_single_choice_rb_item is invalid. Received: " + tag);
      }
      // user_verified_badge is id 278, the only layout in the table whose name starts with user_.
      case 278: {
        if ("layout/user_verified_badge_0".equals(tag)) {
          return new UserVerifiedBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_verified_badge is invalid. Received: " + tag);
      }
      // view_access_list_item maps to ViewAccessListItemBinding2. The trailing 2 is in the class
      // name only, so casts must use it.
      case 279: {
        if ("layout/view_access_list_item_0".equals(tag)) {
          return new ViewAccessListItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_access_list_item is invalid. Received: " + tag);
      }
      // view_act_scenes (280) begins the view_ layouts, which run to the last id, 301.
      case 280: {
        if ("layout/view_act_scenes_0".equals(tag)) {
          return new ViewActScenesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_act_scenes is invalid. Received: " + tag);
      }
      // view_add_video_set's name (281) is a prefix of view_add_video_set_mini's (282). A mini
      // root passed with id 281 throws here.
      case 281: {
        if ("layout/view_add_video_set_0".equals(tag)) {
          return new ViewAddVideoSetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_add_video_set is invalid. Received: " + tag);
      }
      case 282: {
        if ("layout/view_add_video_set_mini_0".equals(tag)) {
          return new ViewAddVideoSetMiniBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_add_video_set_mini is invalid. Received: " + tag);
      }
      // view_alert (283) and zalvero_alert_dialog (3) are different layouts in different helpers.
      case 283: {
        if ("layout/view_alert_0".equals(tag)) {
          return new ViewAlertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_alert is invalid. Received: " + tag);
      }
      case 284: {
        if ("layout/view_banner_window_0".equals(tag)) {
          return new ViewBannerWindowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_banner_window is invalid. Received: " + tag);
      }
      // view_choose_stream_dialog is id 285. view_stream_list_item at 295 is a different layout.
      case 285: {
        if ("layout/view_choose_stream_dialog_0".equals(tag)) {
          return new ViewChooseStreamDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_choose_stream_dialog is invalid. Received: " + tag);
      }
      // view_current_events is id 286. item_current_event at 167 has a different tag.
      case 286: {
        if ("layout/view_current_events_0".equals(tag)) {
          return new ViewCurrentEventsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_current_events is invalid. Received: " + tag);
      }
      // view_fire_content (287) lacks the component_fire_ prefix, so neither its tag nor its id
      // groups it with 68 to 72.
      case 287: {
        if ("layout/view_fire_content_0".equals(tag)) {
          return new ViewFireContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fire_content is invalid. Received: " + tag);
      }
      // view_full_size_image_viewer is id 288. full_size_page at 158 is another layout.
      case 288: {
        if ("layout/view_full_size_image_viewer_0".equals(tag)) {
          return new ViewFullSizeImageViewerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_full_size_image_viewer is invalid. Received: " + tag);
      }
      // view_group_picker_item (289) and partial_user_group_picker (261) are different layouts.
      case 289: {
        if ("layout/view_group_picker_item_0".equals(tag)) {
          return new ViewGroupPickerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_group_picker_item is invalid. Received: " + tag);
      }
      // view_hash_tag's name (290) is a prefix of view_hash_tag_dialog's (291). A dialog root
      // passed with id 290 throws here.
      case 290: {
        if ("layout/view_hash_tag_0".equals(tag)) {
          return new ViewHashTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hash_tag is invalid. Received: " + tag);
      }
      case 291: {
        if ("layout/view_hash_tag_dialog_0".equals(tag)) {
          return new ViewHashTagDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_hash_tag_dialog is invalid. Received: " + tag);
      }
      case 292: {
        if ("layout/view_pick_access_0".equals(tag)) {
          return new ViewPickAccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_pick_access is invalid. Received: " + tag);
      }
      // view_role_picker's name (293) is a prefix of view_role_picker_all_roles_controller's
      // (294), and exact matching separates them.
      case 293: {
        if ("layout/view_role_picker_0".equals(tag)) {
          return new ViewRolePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_role_picker is invalid. Received: " + tag);
      }
      case 294: {
        if ("layout/view_role_picker_all_roles_controller_0".equals(tag)) {
          return new ViewRolePickerAllRolesControllerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_role_picker_all_roles_controller is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/view_stream_list_item_0".equals(tag)) {
          return new ViewStreamListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_stream_list_item is invalid. Received: " + tag);
      }
      // view_university2035_auth (296) keeps the digits of its name in the tag and in the class.
      // It is another auth layout outside the 22 to 30 group.
      case 296: {
        if ("layout/view_university2035_auth_0".equals(tag)) {
          return new ViewUniversity2035AuthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_university2035_auth is invalid. Received: " + tag);
      }
      // view_user_picker_item_selectable (297) and view_user_rel_type_picker_wrap (298) share only
      // the view_user_ prefix.
      case 297: {
        if ("layout/view_user_picker_item_selectable_0".equals(tag)) {
          return new ViewUserPickerItemSelectableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_picker_item_selectable is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/view_user_rel_type_picker_wrap_0".equals(tag)) {
          return new ViewUserRelTypePickerWrapBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_rel_type_picker_wrap is invalid. Received: " + tag);
      }
      // view_video_set_item (299) and view_video_set_list (300) are in this helper;
      // view_video_set_list_item, id 301, is not.
      case 299: {
        if ("layout/view_video_set_item_0".equals(tag)) {
          return new ViewVideoSetItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_set_item is invalid. Received: " + tag);
      }
      // view_video_set_list is id 300, the last here: (300 - 1) / 50 = 5, while 301 gives 6. Its
      // name is a prefix of id 301's, whose root fails this case if passed with this layout id.
      case 300: {
        if ("layout/view_video_set_list_0".equals(tag)) {
          return new ViewVideoSetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_set_list is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Serves only internal id 301, the one value for which (internalId - 1) / 50 = 6, and uses the
   * same tag check as the other six helpers. A layout added after it would take 302, which also
   * gives (302 - 1) / 50 = 6, and would need a case here beside this one.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // view_video_set_list_item is the last entry of layoutIds and of LayoutTagIndex.
      case 301: {
        // Its expected tag extends id 300's view_video_set_list with _item. The whole string must
        // match, so a list root passed with this layout's id throws below.
        if ("layout/view_video_set_list_item_0".equals(tag)) {
          return new ViewVideoSetListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_set_list_item is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Resolves a root view to its binding. The R.layout id becomes an internal id, the tag must be
   * present, and the block (internalId - 1) / 50 picks the helper that checks the tag and
   * constructs the class. A layout missing from layoutIds returns null before the tag is read, so
   * views from such layouts never throw here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key. A layout id never put in layoutIds therefore
    // gives 0, and the method skips straight to null.
    int internalId = layoutIds.get(layoutId);
    if (internalId > 0) {
      // Reading the tag here, before a helper is chosen, lets one null check cover all seven
      // helpers. A null view fails on this line with NullPointerException.
      final Object tag = view.getTag();
      if (tag == null) {
        // A known layout whose root has no tag is an error, not a null result. A null result would
        // make it indistinguishable from a layout this mapper does not know.
        throw new RuntimeException("view must have a tag");
      }
      // internal ids are split into blocks of 50, one helper per block
      switch ((internalId - 1) / 50) {
        // Worked examples: id 50 gives 49 / 50 = 0 and stays in helper 0, id 51 gives 50 / 50 = 1,
        // item_title's id 201 gives 200 / 50 = 4, and the last id, 301, gives 300 / 50 = 6.
        // Integer division truncates, and the - 1 is what keeps each multiple of 50 in the lower
        // block.
        case 0:
          return internalGetViewDataBinding0(component, view, internalId, tag);
        case 1:
          return internalGetViewDataBinding1(component, view, internalId, tag);
        case 2:
          return internalGetViewDataBinding2(component, view, internalId, tag);
        case 3:
          return internalGetViewDataBinding3(component, view, internalId, tag);
        case 4:
          return internalGetViewDataBinding4(component, view, internalId, tag);
        case 5:
          return internalGetViewDataBinding5(component, view, internalId, tag);
        // Only id 301 reaches this branch.
        case 6:
          return internalGetViewDataBinding6(component, view, internalId, tag);
        default:
          break;
      }
    }
    // Reached only when layoutIds has no entry for layoutId, since each helper returns or throws
    // for every id in its block.
    return null;
  }

  /**
   * Entry point for a layout whose root is given as an array of views. The null-or-empty guard
   * runs first, then views[0]'s tag is checked, and only for layouts known to layoutIds. Short of
   * throwing, the method returns null on every path, so no binding is built from a views array
   * here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null array, or one with no elements, returns null before layoutIds is consulted, so the
    // views[0] below cannot go out of bounds.
    if(views == null || views.length == 0) {
        return null;
    }
    if(layoutIds.get(layoutId) > 0) {
      // Only the first view's tag is read; the remaining elements are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known layout without a tag fails loudly instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the per-case tag checks: turns a root tag string into this module's R.layout
   * id, with 0 meaning not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without a lookup. Because 0 is also the miss value below, callers
    // cannot tell a null tag from an unknown one.
    if (tag == null) {
      return 0;
    }
    // The first use of LayoutTagIndex here triggers its static initializer, so the 301-entry map
    // is built on the first non-null lookup, not when the mapper class loads.
    final Integer tmpVal = LayoutTagIndex.idsByTag.get(tag);
    // tmpVal is unboxed only when present. For example, layout/item_title_0 yields
    // R.layout.item_title, while a bare item_title yields 0, because the layout/ prefix and the _0
    // suffix are part of every key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and BR ids this one does not cover: the androidx base
   * adapters mapper and the mapper in the fire_android package. Every call builds a new list and
   * new mapper objects, and the capacity of 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
    // The androidx base adapters mapper.
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The fire_android package's own DataBinderMapperImpl, referenced by its full name because its
    // simple name is the same as this class's.
    mappers.add(new biz.i20.fire_android.DataBinderMapperImpl());
    return mappers;
  }

  /**
   * A holder for the tag-to-layout map. As a nested class it is initialized on first access, which
   * happens only through getLayoutId. Its keys are exactly the 301 strings the helper cases
   * compare against, and its values are the R.layout ids used as keys in layoutIds, so tag,
   * R.layout id and internal id form a round trip.
   */
  private static class LayoutTagIndex {
    /**
     * Lookups hash the whole tag string, so only an exact key hits. The map is written only during
     * this class's initialization and only read afterwards. The capacity of 301 matches the number
     * of puts.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(301);
    static {
      // The entries follow the same order as layoutIds, so the Nth put here corresponds to
      // internal id N. This first entry pairs with id 1 and case 1.
      idsByTag.put("layout/activity_test_0", biz.i20.campuzcore.R.layout.activity_test);
      idsByTag.put("layout/bottom_popup_title_0", biz.i20.campuzcore.R.layout.bottom_popup_title);
      idsByTag.put("layout/zalvero_alert_dialog_0", biz.i20.campuzcore.R.layout.zalvero_alert_dialog);
      idsByTag.put("layout/zalvero_calendar_day_0", biz.i20.campuzcore.R.layout.zalvero_calendar_day);
      idsByTag.put("layout/zalvero_calendar_view_0", biz.i20.campuzcore.R.layout.zalvero_calendar_view);
      idsByTag.put("layout/channel_date_header_layout_0", biz.i20.campuzcore.R.layout.channel_date_header_layout);
      idsByTag.put("layout/channel_feed_item_0", biz.i20.campuzcore.R.layout.channel_feed_item);
      idsByTag.put("layout/channel_feed_item_controls_0", biz.i20.campuzcore.R.layout.channel_feed_item_controls);
      idsByTag.put("layout/channel_image_message_inc_0", biz.i20.campuzcore.R.layout.channel_image_message_inc);
      idsByTag.put("layout/channel_image_message_out_0", biz.i20.campuzcore.R.layout.channel_image_message_out);
      idsByTag.put("layout/channel_text_message_inc_0", biz.i20.campuzcore.R.layout.channel_text_message_inc);
      idsByTag.put("layout/channel_text_message_out_0", biz.i20.campuzcore.R.layout.channel_text_message_out);
      idsByTag.put("layout/channel_text_partial_0", biz.i20.campuzcore.R.layout.channel_text_partial);
      idsByTag.put("layout/component_access_check_0", biz.i20.campuzcore.R.layout.component_access_check);
      idsByTag.put("layout/component_access_check_dialog_user_0", biz.i20.campuzcore.R.layout.component_access_check_dialog_user);
      idsByTag.put("layout/component_access_section_0", biz.i20.campuzcore.R.layout.component_access_section);
      idsByTag.put("layout/component_access_settings_0", biz.i20.campuzcore.R.layout.component_access_settings);
      idsByTag.put("layout/component_accesses_0", biz.i20.campuzcore.R.layout.component_accesses);
      idsByTag.put("layout/component_ask_question_0", biz.i20.campuzcore.R.layout.component_ask_question);
      idsByTag.put("layout/component_ask_question_addressee_0", biz.i20.campuzcore.R.layout.component_ask_question_addressee);
      idsByTag.put("layout/component_asset_slide_0", biz.i20.campuzcore.R.layout.component_asset_slide);
      idsByTag.put("layout/component_auth_0", biz.i20.campuzcore.R.layout.component_auth);
      idsByTag.put("layout/component_auth_email_0", biz.i20.campuzcore.R.layout.component_auth_email);
      idsByTag.put("layout/component_auth_magic_link_0", biz.i20.campuzcore.R.layout.component_auth_magic_link);
      idsByTag.put("layout/component_auth_ng_ostrov_0", biz.i20.campuzcore.R.layout.component_auth_ng_ostrov);
      idsByTag.put("layout/component_auth_ng_register_part_0", biz.i20.campuzcore.R.layout.component_auth_ng_register_part);
      idsByTag.put("layout/component_auth_ng_spbilf_0", biz.i20.campuzcore.R.layout.component_auth_ng_spbilf);
      idsByTag.put("layout/component_auth_phone_sms_0", biz.i20.campuzcore.R.layout.component_auth_phone_sms);
      // This key differs from the one above only by the inserted _1, and it maps to a different
      // R.layout id. Both keys must be kept in step with cases 28 and 29.
      idsByTag.put("layout/component_auth_phone_sms_1_0", biz.i20.campuzcore.R.layout.component_auth_phone_sms_1);
      idsByTag.put("layout/component_auth_phone_sms_2_0", biz.i20.campuzcore.R.layout.component_auth_phone_sms_2);
      idsByTag.put("layout/component_broadcast_live_0", biz.i20.campuzcore.R.layout.component_broadcast_live);
      idsByTag.put("layout/component_calendar_0", biz.i20.campuzcore.R.layout.component_calendar);
      idsByTag.put("layout/component_calendar_header_0", biz.i20.campuzcore.R.layout.component_calendar_header);
      idsByTag.put("layout/component_zalvero_auth_registration_dialog_0", biz.i20.campuzcore.R.layout.component_zalvero_auth_registration_dialog);
      idsByTag.put("layout/component_carousel_0", biz.i20.campuzcore.R.layout.component_carousel);
      idsByTag.put("layout/component_channel_create_0", biz.i20.campuzcore.R.layout.component_channel_create);
      idsByTag.put("layout/component_channel_input_attach_0", biz.i20.campuzcore.R.layout.component_channel_input_attach);
      idsByTag.put("layout/component_channel_list_item_0", biz.i20.campuzcore.R.layout.component_channel_list_item);
      idsByTag.put("layout/component_channel_workshop_0", biz.i20.campuzcore.R.layout.component_channel_workshop);
      idsByTag.put("layout/component_channel_workshop_avatar_view_0", biz.i20.campuzcore.R.layout.component_channel_workshop_avatar_view);
      idsByTag.put("layout/component_channel_workshop_section_access_0", biz.i20.campuzcore.R.layout.component_channel_workshop_section_access);
      idsByTag.put("layout/component_channel_workshop_section_access_item_0", biz.i20.campuzcore.R.layout.component_channel_workshop_section_access_item);
      idsByTag.put("layout/component_channel_workshop_section_archive_0", biz.i20.campuzcore.R.layout.component_channel_workshop_section_archive);
      idsByTag.put("layout/component_channel_workshop_section_primary_0", biz.i20.campuzcore.R.layout.component_channel_workshop_section_primary);
      idsByTag.put("layout/component_channel_workshop_section_secondary_0", biz.i20.campuzcore.R.layout.component_channel_workshop_section_secondary);
      idsByTag.put("layout/component_comment_0", biz.i20.campuzcore.R.layout.component_comment);
      idsByTag.put("layout/component_comment_target_news_0", biz.i20.campuzcore.R.layout.component_comment_target_news);
      idsByTag.put("layout/component_comment_target_post_0", biz.i20.campuzcore.R.layout.component_comment_target_post);
      idsByTag.put("layout/component_comments_0", biz.i20.campuzcore.R.layout.component_comments);
      idsByTag.put("layout/component_comments_controls_0", biz.i20.campuzcore.R.layout.component_comments_controls);
      // Entry 51, the first of the ids that internalGetViewDataBinding1 serves.
      idsByTag.put("layout/component_company_list_item_small_0", biz.i20.campuzcore.R.layout.component_company_list_item_small);
      idsByTag.put("layout/component_contest_list_item_0", biz.i20.campuzcore.R.layout.component_contest_list_item);
      idsByTag.put("layout/component_contest_registration_0", biz.i20.campuzcore.R.layout.component_contest_registration);
      idsByTag.put("layout/component_contest_unregister_dialog_0", biz.i20.campuzcore.R.layout.component_contest_unregister_dialog);
      idsByTag.put("layout/component_create_news_0", biz.i20.campuzcore.R.layout.component_create_news);
      idsByTag.put("layout/component_current_events_list_no_data_0", biz.i20.campuzcore.R.layout.component_current_events_list_no_data);
      idsByTag.put("layout/component_date_tabs_0", biz.i20.campuzcore.R.layout.component_date_tabs);
      idsByTag.put("layout/component_default_list_item_0", biz.i20.campuzcore.R.layout.component_default_list_item);
      idsByTag.put("layout/component_dossier_0", biz.i20.campuzcore.R.layout.component_dossier);
      idsByTag.put("layout/component_editorial_synopsis_show_info_0", biz.i20.campuzcore.R.layout.component_editorial_synopsis_show_info);
      idsByTag.put("layout/component_event_workshop_0", biz.i20.campuzcore.R.layout.component_event_workshop);
      idsByTag.put("layout/component_event_workshop_schedule_date_0", biz.i20.campuzcore.R.layout.component_event_workshop_schedule_date);
      idsByTag.put("layout/component_event_workshop_schedule_line_0", biz.i20.campuzcore.R.layout.component_event_workshop_schedule_line);
      idsByTag.put("layout/component_event_workshop_schedule_line_closeble_0", biz.i20.campuzcore.R.layout.component_event_workshop_schedule_line_closeble);
      idsByTag.put("layout/component_event_workshop_select_option_0", biz.i20.campuzcore.R.layout.component_event_workshop_select_option);
      idsByTag.put("layout/component_exhibit_slider_item_0", biz.i20.campuzcore.R.layout.component_exhibit_slider_item);
      idsByTag.put("layout/component_filter_block_0", biz.i20.campuzcore.R.layout.component_filter_block);
      idsByTag.put("layout/component_fire_0", biz.i20.campuzcore.R.layout.component_fire);
      idsByTag.put("layout/component_fire_auth_0", biz.i20.campuzcore.R.layout.component_fire_auth);
      idsByTag.put("layout/component_fire_event_choose_0", biz.i20.campuzcore.R.layout.component_fire_event_choose);
      idsByTag.put("layout/component_fire_event_marks_0", biz.i20.campuzcore.R.layout.component_fire_event_marks);
      idsByTag.put("layout/component_fire_next_event_choose_0", biz.i20.campuzcore.R.layout.component_fire_next_event_choose);
      idsByTag.put("layout/component_footer_wide_banner_0", biz.i20.campuzcore.R.layout.component_footer_wide_banner);
      idsByTag.put("layout/component_fragment_playback_0", biz.i20.campuzcore.R.layout.component_fragment_playback);
      idsByTag.put("layout/component_full_screen_banner_0", biz.i20.campuzcore.R.layout.component_full_screen_banner);
      idsByTag.put("layout/component_gallery_0", biz.i20.campuzcore.R.layout.component_gallery);
      idsByTag.put("layout/component_gallery_list_item_0", biz.i20.campuzcore.R.layout.component_gallery_list_item);
      idsByTag.put("layout/component_group_list_item_0", biz.i20.campuzcore.R.layout.component_group_list_item);
      idsByTag.put("layout/component_group_list_item_in_0", biz.i20.campuzcore.R.layout.component_group_list_item_in);
      // This tag maps back to component_indoor, whose case builds ComponentIndoorBinding2. The
      // reverse lookup is by layout, not by class.
      idsByTag.put("layout/component_indoor_0", biz.i20.campuzcore.R.layout.component_indoor);
      idsByTag.put("layout/component_indoor_snippet_0", biz.i20.campuzcore.R.layout.component_indoor_snippet);
      idsByTag.put("layout/component_input_code_0", biz.i20.campuzcore.R.layout.component_input_code);
      idsByTag.put("layout/component_instance_0", biz.i20.campuzcore.R.layout.component_instance);
      idsByTag.put("layout/component_instance_dates_0", biz.i20.campuzcore.R.layout.component_instance_dates);
      idsByTag.put("layout/component_instance_time_part_0", biz.i20.campuzcore.R.layout.component_instance_time_part);
      idsByTag.put("layout/component_leader_list_item_0", biz.i20.campuzcore.R.layout.component_leader_list_item);
      idsByTag.put("layout/component_list_qr_code_0", biz.i20.campuzcore.R.layout.component_list_qr_code);
      idsByTag.put("layout/component_list_section_0", biz.i20.campuzcore.R.layout.component_list_section);
      idsByTag.put("layout/component_list_user_education_0", biz.i20.campuzcore.R.layout.component_list_user_education);
      idsByTag.put("layout/component_menu_image_0", biz.i20.campuzcore.R.layout.component_menu_image);
      idsByTag.put("layout/component_menu_list_separate_screen_item_0", biz.i20.campuzcore.R.layout.component_menu_list_separate_screen_item);
      // This tag maps back to component_nearest_event_list_item, the layout whose case builds
      // EventCardBinding.
      idsByTag.put("layout/component_nearest_event_list_item_0", biz.i20.campuzcore.R.layout.component_nearest_event_list_item);
      idsByTag.put("layout/component_note_edit_entity_0", biz.i20.campuzcore.R.layout.component_note_edit_entity);
      idsByTag.put("layout/component_note_list_item_0", biz.i20.campuzcore.R.layout.component_note_list_item);
      idsByTag.put("layout/component_note_view_entity_0", biz.i20.campuzcore.R.layout.component_note_view_entity);
      idsByTag.put("layout/component_payment_0", biz.i20.campuzcore.R.layout.component_payment);
      idsByTag.put("layout/component_photo_list_item_0", biz.i20.campuzcore.R.layout.component_photo_list_item);
      idsByTag.put("layout/component_place_entity_section_information_phone_0", biz.i20.campuzcore.R.layout.component_place_entity_section_information_phone);
      idsByTag.put("layout/component_place_short_0", biz.i20.campuzcore.R.layout.component_place_short);
      idsByTag.put("layout/component_place_structure_0", biz.i20.campuzcore.R.layout.component_place_structure);
      // Entry 101, the first of the ids that internalGetViewDataBinding2 serves.
      idsByTag.put("layout/component_points_history_0", biz.i20.campuzcore.R.layout.component_points_history);
      idsByTag.put("layout/component_points_list_item_0", biz.i20.campuzcore.R.layout.component_points_list_item);
      idsByTag.put("layout/component_product_list_grid_item_0", biz.i20.campuzcore.R.layout.component_product_list_grid_item);
      idsByTag.put("layout/component_profile_new_0", biz.i20.campuzcore.R.layout.component_profile_new);
      idsByTag.put("layout/component_profile_new_info_0", biz.i20.campuzcore.R.layout.component_profile_new_info);
      idsByTag.put("layout/component_profile_new_info_item_0", biz.i20.campuzcore.R.layout.component_profile_new_info_item);
      idsByTag.put("layout/component_program_entity_menu_item_0", biz.i20.campuzcore.R.layout.component_program_entity_menu_item);
      idsByTag.put("layout/component_push_list_item_0", biz.i20.campuzcore.R.layout.component_push_list_item);
      idsByTag.put("layout/component_push_workshop_0", biz.i20.campuzcore.R.layout.component_push_workshop);
      idsByTag.put("layout/component_push_workshop_additional_option_channel_0", biz.i20.campuzcore.R.layout.component_push_workshop_additional_option_channel);
      idsByTag.put("layout/component_push_workshop_additional_option_date_0", biz.i20.campuzcore.R.layout.component_push_workshop_additional_option_date);
      idsByTag.put("layout/component_push_workshop_addressee_0", biz.i20.campuzcore.R.layout.component_push_workshop_addressee);
      idsByTag.put("layout/component_push_workshop_addressee_option_0", biz.i20.campuzcore.R.layout.component_push_workshop_addressee_option);
      idsByTag.put("layout/component_question_entity_0", biz.i20.campuzcore.R.layout.component_question_entity);
      idsByTag.put("layout/component_quiz_header_0", biz.i20.campuzcore.R.layout.component_quiz_header);
      idsByTag.put("layout/component_quiz_state_empty_0", biz.i20.campuzcore.R.layout.component_quiz_state_empty);
      idsByTag.put("layout/component_quiz_state_result_0", biz.i20.campuzcore.R.layout.component_quiz_state_result);
      idsByTag.put("layout/component_quiz_state_vote_0", biz.i20.campuzcore.R.layout.component_quiz_state_vote);
      idsByTag.put("layout/component_saas_event_list_0", biz.i20.campuzcore.R.layout.component_saas_event_list);
      idsByTag.put("layout/component_saas_event_list_search_bar_0", biz.i20.campuzcore.R.layout.component_saas_event_list_search_bar);
      idsByTag.put("layout/component_saas_instances_0", biz.i20.campuzcore.R.layout.component_saas_instances);
      idsByTag.put("layout/component_saas_menu_image_0", biz.i20.campuzcore.R.layout.component_saas_menu_image);
      idsByTag.put("layout/component_search_bar_0", biz.i20.campuzcore.R.layout.component_search_bar);
      idsByTag.put("layout/component_search_by_hashtag_0", biz.i20.campuzcore.R.layout.component_search_by_hashtag);
      idsByTag.put("layout/component_search_synopses_0", biz.i20.campuzcore.R.layout.component_search_synopses);
      idsByTag.put("layout/component_section_header_0", biz.i20.campuzcore.R.layout.component_section_header);
      idsByTag.put("layout/component_settings_0", biz.i20.campuzcore.R.layout.component_settings);
      idsByTag.put("layout/component_slider_0", biz.i20.campuzcore.R.layout.component_slider);
      idsByTag.put("layout/component_static_list_item_0", biz.i20.campuzcore.R.layout.component_static_list_item);
      idsByTag.put("layout/component_synergy_auth_0", biz.i20.campuzcore.R.layout.component_synergy_auth);
      idsByTag.put("layout/component_synopsis_create_0", biz.i20.campuzcore.R.layout.component_synopsis_create);
      idsByTag.put("layout/component_synopsis_edit_0", biz.i20.campuzcore.R.layout.component_synopsis_edit);
      idsByTag.put("layout/component_synopsis_list_0", biz.i20.campuzcore.R.layout.component_synopsis_list);
      idsByTag.put("layout/component_synopsis_show_info_0", biz.i20.campuzcore.R.layout.component_synopsis_show_info);
      idsByTag.put("layout/component_time_counter_plate_0", biz.i20.campuzcore.R.layout.component_time_counter_plate);
      idsByTag.put("layout/component_time_counter_vm_carousel_0", biz.i20.campuzcore.R.layout.component_time_counter_vm_carousel);
      idsByTag.put("layout/component_time_counter_vm_footer_0", biz.i20.campuzcore.R.layout.component_time_counter_vm_footer);
      idsByTag.put("layout/component_time_counter_vm_full_screen_0", biz.i20.campuzcore.R.layout.component_time_counter_vm_full_screen);
      idsByTag.put("layout/component_timeline_0", biz.i20.campuzcore.R.layout.component_timeline);
      idsByTag.put("layout/component_top_bar_0", biz.i20.campuzcore.R.layout.component_top_bar);
      idsByTag.put("layout/component_user_contacts_list_item_0", biz.i20.campuzcore.R.layout.component_user_contacts_list_item);
      idsByTag.put("layout/component_user_point_add_0", biz.i20.campuzcore.R.layout.component_user_point_add);
      idsByTag.put("layout/component_user_point_search_0", biz.i20.campuzcore.R.layout.component_user_point_search);
      idsByTag.put("layout/component_user_point_search_by_qr_0", biz.i20.campuzcore.R.layout.component_user_point_search_by_qr);
      idsByTag.put("layout/component_user_profile_0", biz.i20.campuzcore.R.layout.component_user_profile);
      idsByTag.put("layout/component_video_list_item_0", biz.i20.campuzcore.R.layout.component_video_list_item);
      idsByTag.put("layout/component_video_set_list_0", biz.i20.campuzcore.R.layout.component_video_set_list);
      idsByTag.put("layout/component_votes_result_slider_0", biz.i20.campuzcore.R.layout.component_votes_result_slider);
      idsByTag.put("layout/dialog_container_0", biz.i20.campuzcore.R.layout.dialog_container);
      idsByTag.put("layout/element_dialog_radio_button_0", biz.i20.campuzcore.R.layout.element_dialog_radio_button);
      // Entry 151, the first of the ids that internalGetViewDataBinding3 serves.
      idsByTag.put("layout/expanding_search_view_0", biz.i20.campuzcore.R.layout.expanding_search_view);
      idsByTag.put("layout/filler_rate_events_0", biz.i20.campuzcore.R.layout.filler_rate_events);
      idsByTag.put("layout/filler_send_question_to_expert_0", biz.i20.campuzcore.R.layout.filler_send_question_to_expert);
      idsByTag.put("layout/filter_block_horizontal_arrangement_0", biz.i20.campuzcore.R.layout.filter_block_horizontal_arrangement);
      idsByTag.put("layout/filter_block_image_brick_0", biz.i20.campuzcore.R.layout.filter_block_image_brick);
      idsByTag.put("layout/filter_block_text_brick_0", biz.i20.campuzcore.R.layout.filter_block_text_brick);
      idsByTag.put("layout/fire_achievement_fragment_0", biz.i20.campuzcore.R.layout.fire_achievement_fragment);
      idsByTag.put("layout/full_size_page_0", biz.i20.campuzcore.R.layout.full_size_page);
      idsByTag.put("layout/item_access_transaction_0", biz.i20.campuzcore.R.layout.item_access_transaction);
      // This tag maps back to item_ad, whose case builds ItemAdBinding2.
      idsByTag.put("layout/item_ad_0", biz.i20.campuzcore.R.layout.item_ad);
      idsByTag.put("layout/item_advertizing_0", biz.i20.campuzcore.R.layout.item_advertizing);
      idsByTag.put("layout/item_alphabetic_divider_0", biz.i20.campuzcore.R.layout.item_alphabetic_divider);
      idsByTag.put("layout/item_bottom_menu_0", biz.i20.campuzcore.R.layout.item_bottom_menu);
      idsByTag.put("layout/item_zalvero_event_divider_0", biz.i20.campuzcore.R.layout.item_zalvero_event_divider);
      idsByTag.put("layout/item_connection_error_0", biz.i20.campuzcore.R.layout.item_connection_error);
      idsByTag.put("layout/item_contact_0", biz.i20.campuzcore.R.layout.item_contact);
      idsByTag.put("layout/item_current_event_0", biz.i20.campuzcore.R.layout.item_current_event);
      idsByTag.put("layout/item_dummy_0", biz.i20.campuzcore.R.layout.item_dummy);
      idsByTag.put("layout/item_editor_fragment_0", biz.i20.campuzcore.R.layout.item_editor_fragment);
      idsByTag.put("layout/item_empty_conspects_in_stream_0", biz.i20.campuzcore.R.layout.item_empty_conspects_in_stream);
      idsByTag.put("layout/item_empty_data_info_0", biz.i20.campuzcore.R.layout.item_empty_data_info);
      idsByTag.put("layout/item_error_connection_empty_0", biz.i20.campuzcore.R.layout.item_error_connection_empty);
      idsByTag.put("layout/item_error_empty_0", biz.i20.campuzcore.R.layout.item_error_empty);
      idsByTag.put("layout/item_fullscreen_progress_0", biz.i20.campuzcore.R.layout.item_fullscreen_progress);
      idsByTag.put("layout/item_hashtag_0", biz.i20.campuzcore.R.layout.item_hashtag);
      idsByTag.put("layout/item_instance_0", biz.i20.campuzcore.R.layout.item_instance);
      idsByTag.put("layout/item_instance_add_more_0", biz.i20.campuzcore.R.layout.item_instance_add_more);
      idsByTag.put("layout/item_load_more_0", biz.i20.campuzcore.R.layout.item_load_more);
      idsByTag.put("layout/item_main_empty_data_info_0", biz.i20.campuzcore.R.layout.item_main_empty_data_info);
      idsByTag.put("layout/item_media_box_0", biz.i20.campuzcore.R.layout.item_media_box);
      idsByTag.put("layout/item_my_profile_0", biz.i20.campuzcore.R.layout.item_my_profile);
      idsByTag.put("layout/item_my_profile_add_new_education_0", biz.i20.campuzcore.R.layout.item_my_profile_add_new_education);
      idsByTag.put("layout/item_my_profile_big_0", biz.i20.campuzcore.R.layout.item_my_profile_big);
      idsByTag.put("layout/item_my_profile_check_your_data_0", biz.i20.campuzcore.R.layout.item_my_profile_check_your_data);
      idsByTag.put("layout/item_my_profile_date_0", biz.i20.campuzcore.R.layout.item_my_profile_date);
      idsByTag.put("layout/item_my_profile_editable_text_0", biz.i20.campuzcore.R.layout.item_my_profile_editable_text);
      idsByTag.put("layout/item_my_profile_phone_0", biz.i20.campuzcore.R.layout.item_my_profile_phone);
      idsByTag.put("layout/item_my_profile_qr_code_0", biz.i20.campuzcore.R.layout.item_my_profile_qr_code);
      idsByTag.put("layout/item_my_profile_roles_list_0", biz.i20.campuzcore.R.layout.item_my_profile_roles_list);
      idsByTag.put("layout/item_my_profile_user_education_0", biz.i20.campuzcore.R.layout.item_my_profile_user_education);
      idsByTag.put("layout/item_place_0", biz.i20.campuzcore.R.layout.item_place);
      idsByTag.put("layout/item_program_0", biz.i20.campuzcore.R.layout.item_program);
      idsByTag.put("layout/item_progress_0", biz.i20.campuzcore.R.layout.item_progress);
      idsByTag.put("layout/item_progress_simple_0", biz.i20.campuzcore.R.layout.item_progress_simple);
      idsByTag.put("layout/item_stream_0", biz.i20.campuzcore.R.layout.item_stream);
      idsByTag.put("layout/item_subtitle_0", biz.i20.campuzcore.R.layout.item_subtitle);
      idsByTag.put("layout/item_synopsis_0", biz.i20.campuzcore.R.layout.item_synopsis);
      idsByTag.put("layout/item_synopsis_info_0", biz.i20.campuzcore.R.layout.item_synopsis_info);
      idsByTag.put("layout/item_synopsis_on_editor_fragment_0", biz.i20.campuzcore.R.layout.item_synopsis_on_editor_fragment);
      idsByTag.put("layout/item_synopsis_without_preview_0", biz.i20.campuzcore.R.layout.item_synopsis_without_preview);
      // Entry 201, the first of the ids that internalGetViewDataBinding4 serves.
      idsByTag.put("layout/item_title_0", biz.i20.campuzcore.R.layout.item_title);
      idsByTag.put("layout/item_vote_component_0", biz.i20.campuzcore.R.layout.item_vote_component);
      idsByTag.put("layout/item_wide_banner_0", biz.i20.campuzcore.R.layout.item_wide_banner);
      idsByTag.put("layout/navigation_controller_bottom_tab_0", biz.i20.campuzcore.R.layout.navigation_controller_bottom_tab);
      idsByTag.put("layout/navigation_controller_drawer_0", biz.i20.campuzcore.R.layout.navigation_controller_drawer);
      idsByTag.put("layout/option_item_0", biz.i20.campuzcore.R.layout.option_item);
      idsByTag.put("layout/partial_access_setting_radio_0", biz.i20.campuzcore.R.layout.partial_access_setting_radio);
      idsByTag.put("layout/partial_attached_images_1_0", biz.i20.campuzcore.R.layout.partial_attached_images_1);
      idsByTag.put("layout/partial_attached_images_2_0", biz.i20.campuzcore.R.layout.partial_attached_images_2);
      idsByTag.put("layout/partial_attached_images_3_0", biz.i20.campuzcore.R.layout.partial_attached_images_3);
      idsByTag.put("layout/partial_attached_images_4_0", biz.i20.campuzcore.R.layout.partial_attached_images_4);
      idsByTag.put("layout/partial_attached_images_5_0", biz.i20.campuzcore.R.layout.partial_attached_images_5);
      idsByTag.put("layout/partial_component_fire_description_0", biz.i20.campuzcore.R.layout.partial_component_fire_description);
      idsByTag.put("layout/partial_component_meeting_date_time_field_0", biz.i20.campuzcore.R.layout.partial_component_meeting_date_time_field);
      idsByTag.put("layout/partial_component_meeting_participant_item_0", biz.i20.campuzcore.R.layout.partial_component_meeting_participant_item);
      idsByTag.put("layout/partial_component_place_week_day_0", biz.i20.campuzcore.R.layout.partial_component_place_week_day);
      idsByTag.put("layout/partial_contest_time_0", biz.i20.campuzcore.R.layout.partial_contest_time);
      idsByTag.put("layout/partial_date_interval_select_0", biz.i20.campuzcore.R.layout.partial_date_interval_select);
      idsByTag.put("layout/partial_date_pager_tab_0", biz.i20.campuzcore.R.layout.partial_date_pager_tab);
      idsByTag.put("layout/partial_date_schedule_picker_0", biz.i20.campuzcore.R.layout.partial_date_schedule_picker);
      idsByTag.put("layout/partial_date_time_interval_0", biz.i20.campuzcore.R.layout.partial_date_time_interval);
      idsByTag.put("layout/partial_debug_button_0", biz.i20.campuzcore.R.layout.partial_debug_button);
      idsByTag.put("layout/partial_debug_switch_0", biz.i20.campuzcore.R.layout.partial_debug_switch);
      idsByTag.put("layout/partial_debug_text_input_0", biz.i20.campuzcore.R.layout.partial_debug_text_input);
      idsByTag.put("layout/partial_description_expandable_0", biz.i20.campuzcore.R.layout.partial_description_expandable);
      idsByTag.put("layout/partial_divider_0", biz.i20.campuzcore.R.layout.partial_divider);
      idsByTag.put("layout/partial_education_btn_0", biz.i20.campuzcore.R.layout.partial_education_btn);
      idsByTag.put("layout/partial_education_checkbox_0", biz.i20.campuzcore.R.layout.partial_education_checkbox);
      idsByTag.put("layout/partial_favorite_0", biz.i20.campuzcore.R.layout.partial_favorite);
      idsByTag.put("layout/partial_fire_on_air_0", biz.i20.campuzcore.R.layout.partial_fire_on_air);
      idsByTag.put("layout/partial_footer_tab_0", biz.i20.campuzcore.R.layout.partial_footer_tab);
      idsByTag.put("layout/partial_general_option_0", biz.i20.campuzcore.R.layout.partial_general_option);
      idsByTag.put("layout/partial_general_option2_0", biz.i20.campuzcore.R.layout.partial_general_option2);
      idsByTag.put("layout/partial_general_option3_0", biz.i20.campuzcore.R.layout.partial_general_option3);
      idsByTag.put("layout/partial_geo_map_mini2_0", biz.i20.campuzcore.R.layout.partial_geo_map_mini2);
      idsByTag.put("layout/partial_grid_menu_0", biz.i20.campuzcore.R.layout.partial_grid_menu);
      idsByTag.put("layout/partial_grid_span_2_0", biz.i20.campuzcore.R.layout.partial_grid_span_2);
      idsByTag.put("layout/partial_image_0", biz.i20.campuzcore.R.layout.partial_image);
      idsByTag.put("layout/partial_image_slider_0", biz.i20.campuzcore.R.layout.partial_image_slider);
      idsByTag.put("layout/partial_input_spinner_0", biz.i20.campuzcore.R.layout.partial_input_spinner);
      idsByTag.put("layout/partial_likes_counter_0", biz.i20.campuzcore.R.layout.partial_likes_counter);
      idsByTag.put("layout/partial_meeting_actions_0", biz.i20.campuzcore.R.layout.partial_meeting_actions);
      idsByTag.put("layout/partial_my_profile_text_field_0", biz.i20.campuzcore.R.layout.partial_my_profile_text_field);
      idsByTag.put("layout/partial_news_attach_0", biz.i20.campuzcore.R.layout.partial_news_attach);
      idsByTag.put("layout/partial_opening_hours_0", biz.i20.campuzcore.R.layout.partial_opening_hours);
      idsByTag.put("layout/partial_options_0", biz.i20.campuzcore.R.layout.partial_options);
      idsByTag.put("layout/partial_participant_list_0", biz.i20.campuzcore.R.layout.partial_participant_list);
      idsByTag.put("layout/partial_place_address_0", biz.i20.campuzcore.R.layout.partial_place_address);
      idsByTag.put("layout/partial_poll_checkbox_text_0", biz.i20.campuzcore.R.layout.partial_poll_checkbox_text);
      // This tag maps back to partial_poll_container, whose case builds PollContainerBinding.
      idsByTag.put("layout/partial_poll_container_0", biz.i20.campuzcore.R.layout.partial_poll_container);
      // Entry 251, the first of the ids that internalGetViewDataBinding5 serves.
      idsByTag.put("layout/partial_poll_image_0", biz.i20.campuzcore.R.layout.partial_poll_image);
      idsByTag.put("layout/partial_poll_result_image_0", biz.i20.campuzcore.R.layout.partial_poll_result_image);
      idsByTag.put("layout/partial_poll_result_stars_0", biz.i20.campuzcore.R.layout.partial_poll_result_stars);
      idsByTag.put("layout/partial_poll_result_text_0", biz.i20.campuzcore.R.layout.partial_poll_result_text);
      idsByTag.put("layout/partial_poll_stars_0", biz.i20.campuzcore.R.layout.partial_poll_stars);
      idsByTag.put("layout/partial_poll_write_in_0", biz.i20.campuzcore.R.layout.partial_poll_write_in);
      idsByTag.put("layout/partial_progress_0", biz.i20.campuzcore.R.layout.partial_progress);
      idsByTag.put("layout/partial_progress_bar_cover_zalvero_0", biz.i20.campuzcore.R.layout.partial_progress_bar_cover_zalvero);
      idsByTag.put("layout/partial_synergy_auth_field_0", biz.i20.campuzcore.R.layout.partial_synergy_auth_field);
      idsByTag.put("layout/partial_text_gap_0", biz.i20.campuzcore.R.layout.partial_text_gap);
      idsByTag.put("layout/partial_user_group_picker_0", biz.i20.campuzcore.R.layout.partial_user_group_picker);
      // This tag maps back to photo_slider, whose case builds PhotoSliderBinding2.
      idsByTag.put("layout/photo_slider_0", biz.i20.campuzcore.R.layout.photo_slider);
      idsByTag.put("layout/photo_slider_bottom_controls_0", biz.i20.campuzcore.R.layout.photo_slider_bottom_controls);
      idsByTag.put("layout/photo_slider_photo_slide_0", biz.i20.campuzcore.R.layout.photo_slider_photo_slide);
      idsByTag.put("layout/photo_slider_top_controls_0", biz.i20.campuzcore.R.layout.photo_slider_top_controls);
      idsByTag.put("layout/photo_slider_video_slide_0", biz.i20.campuzcore.R.layout.photo_slider_video_slide);
      idsByTag.put("layout/playback_control_view_0", biz.i20.campuzcore.R.layout.playback_control_view);
      idsByTag.put("layout/popup_divider_0", biz.i20.campuzcore.R.layout.popup_divider);
      idsByTag.put("layout/post_full_presentation_0", biz.i20.campuzcore.R.layout.post_full_presentation);
      idsByTag.put("layout/saas_dialog_wrap_match_0", biz.i20.campuzcore.R.layout.saas_dialog_wrap_match);
      idsByTag.put("layout/saas_dialog_wrap_wrap_0", biz.i20.campuzcore.R.layout.saas_dialog_wrap_wrap);
      idsByTag.put("layout/saas_multiple_choice_0", biz.i20.campuzcore.R.layout.saas_multiple_choice);
      idsByTag.put("layout/saas_multiple_choice_checkbox_item_0", biz.i20.campuzcore.R.layout.saas_multiple_choice_checkbox_item);
      idsByTag.put("layout/saas_multiple_choice_select_0", biz.i20.campuzcore.R.layout.saas_multiple_choice_select);
      idsByTag.put("layout/saas_simple_text_0", biz.i20.campuzcore.R.layout.saas_simple_text);
      idsByTag.put("layout/saas_single_choice_0", biz.i20.campuzcore.R.layout.saas_single_choice);
      idsByTag.put("layout/saas_single_choice_rb_item_0", biz.i20.campuzcore.R.layout.saas_single_choice_rb_item);
      idsByTag.put("layout/user_verified_badge_0", biz.i20.campuzcore.R.layout.user_verified_badge);
      idsByTag.put("layout/view_access_list_item_0", biz.i20.campuzcore.R.layout.view_access_list_item);
      idsByTag.put("layout/view_act_scenes_0", biz.i20.campuzcore.R.layout.view_act_scenes);
      idsByTag.put("layout/view_add_video_set_0", biz.i20.campuzcore.R.layout.view_add_video_set);
      idsByTag.put("layout/view_add_video_set_mini_0", biz.i20.campuzcore.R.layout.view_add_video_set_mini);
      idsByTag.put("layout/view_alert_0", biz.i20.campuzcore.R.layout.view_alert);
      idsByTag.put("layout/view_banner_window_0", biz.i20.campuzcore.R.layout.view_banner_window);
      idsByTag.put("layout/view_choose_stream_dialog_0", biz.i20.campuzcore.R.layout.view_choose_stream_dialog);
      idsByTag.put("layout/view_current_events_0", biz.i20.campuzcore.R.layout.view_current_events);
      idsByTag.put("layout/view_fire_content_0", biz.i20.campuzcore.R.layout.view_fire_content);
      idsByTag.put("layout/view_full_size_image_viewer_0", biz.i20.campuzcore.R.layout.view_full_size_image_viewer);
      idsByTag.put("layout/view_group_picker_item_0", biz.i20.campuzcore.R.layout.view_group_picker_item);
      idsByTag.put("layout/view_hash_tag_0", biz.i20.campuzcore.R.layout.view_hash_tag);
      idsByTag.put("layout/view_hash_tag_dialog_0", biz.i20.campuzcore.R.layout.view_hash_tag_dialog);
      idsByTag.put("layout/view_pick_access_0", biz.i20.campuzcore.R.layout.view_pick_access);
      idsByTag.put("layout/view_role_picker_0", biz.i20.campuzcore.R.layout.view_role_picker);
      idsByTag.put("layout/view_role_picker_all_roles_controller_0", biz.i20.campuzcore.R.layout.view_role_picker_all_roles_controller);
      idsByTag.put("layout/view_stream_list_item_0", biz.i20.campuzcore.R.layout.view_stream_list_item);
      idsByTag.put("layout/view_university2035_auth_0", biz.i20.campuzcore.R.layout.view_university2035_auth);
      idsByTag.put("layout/view_user_picker_item_selectable_0", biz.i20.campuzcore.R.layout.view_user_picker_item_selectable);
      idsByTag.put("layout/view_user_rel_type_picker_wrap_0", biz.i20.campuzcore.R.layout.view_user_rel_type_picker_wrap);
      idsByTag.put("layout/view_video_set_item_0", biz.i20.campuzcore.R.layout.view_video_set_item);
      idsByTag.put("layout/view_video_set_list_0", biz.i20.campuzcore.R.layout.view_video_set_list);
      // The last entry pairs with internal id 301, which internalGetViewDataBinding6 serves alone.
      idsByTag.put("layout/view_video_set_list_item_0", biz.i20.campuzcore.R.layout.view_video_set_list_item);
    }
  }

  /**
   * Names a variable id of this module's BR, as the runtime asks for it in its messages; null for an unknown id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching InnerBrLookup.sKeys here triggers the reflection over BR. The cost is paid on the
    // first conversion, and the same array serves every later call.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The names of BR's ids, read once from its public constants.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by each BR field's int value. It starts at SparseArray's default capacity and grows as
     * the static block adds names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      // getFields returns the public fields, inherited ones included, in no fixed order. If two
      // fields share a value, put keeps whichever comes last, so which name wins is not fixed.
      for (java.lang.reflect.Field field : BR.class.getFields()) {
        try {
          // getInt(null) reads a static int field without needing an instance.
          sKeys.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
          // Thrown from a static initializer, this surfaces as ExceptionInInitializerError on the
          // first use of sKeys. Later uses see NoClassDefFoundError, so convertBrIdToString fails
          // for the rest of the process.
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
