/*
 * Exercises the work tab and the consult screens: the waiting counts, the picture, phone and video
 * lists, a consult's details with its case images and chat record, and answering by text or by
 * voice. Tests move between screens by reading the started intent and starting its target
 * themselves, then check outcomes on the backend's consults rows, where state 3 marks an answered
 * consult. ConsultDetailsActivity is built through an ActivityController when it has to come back
 * from the answer screen, so that the answer's result can reach it while stopped and it reloads on
 * restart. Two private fields are read by reflection: the patient's chat account and the
 * recording's name.
 */
package comm.wonhx.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URL;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.ui.activity.AnswerDialogPhoneActivity;
import comm.wonhx.doctor.ui.activity.AnswerDialogVideoActivity;
import comm.wonhx.doctor.ui.activity.ChatActivity;
import comm.wonhx.doctor.ui.activity.ConsultAnswerActivity;
import comm.wonhx.doctor.ui.activity.ConsultDetailsActivity;
import comm.wonhx.doctor.ui.activity.ConsultListPVActivity;
import comm.wonhx.doctor.ui.activity.ConsultListTuWenActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.ui.activity.DoctorMsgActivity;
import comm.wonhx.doctor.ui.activity.MainActivity;
import comm.wonhx.doctor.ui.activity.PictureScrollActivity;
import comm.wonhx.doctor.ui.activity.WorkMyEvaluateActivity;
import comm.wonhx.doctor.ui.activity.WorkMyIncomeActivity;
import comm.wonhx.doctor.ui.activity.WorkMyStatisticsActivity;
import comm.wonhx.doctor.utils.SoundUtil;

/**
 * The work tab's counts, the consult lists, a consult's details and case, answering a consult.
 */
public class ConsultTest extends AppTest {

	/**
	 * Collects each row's name text in list order. While the adapter is still null it returns an
	 * empty list, which lets waitFor poll it until loading ends.
	 */
	private static List<String> names(ListView list, int nameId) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), nameId));
		}
		return names;
	}

	/**
	 * Looks up a consults row by id. Tests change the row before a screen loads and read it after
	 * a screen saves.
	 */
	private JSONObject consult(String id) {
		return backend.find("consults", "id", id);
	}

	@Test
	public void theWorkTabCountsTheWaitingConsultsAndOpensItsEntries() {
		MainActivity main = workTab();
		View work = root(main);
		assertEquals("2", text(work, R.id.todaytotal));
		assertEquals("2", text(work, R.id.txt_number1));
		assertEquals("2", text(work, R.id.txt_number2));
		assertEquals("1", text(work, R.id.txt_number3));
		assertEquals("3", text(work, R.id.txt_message_globule));
		// The two arrays pair by index: each entry view must open the screen at the same position.
		int[] entries = { R.id.linear_message, R.id.Rl_mytotal, R.id.Rl_mysugg, R.id.Rl_mymoney, R.id.showinfomation };
		Class<?>[] screens = { DoctorMsgActivity.class, WorkMyStatisticsActivity.class, WorkMyEvaluateActivity.class,
				WorkMyIncomeActivity.class, DoctorInfoActivity.class };
		for (int i = 0; i < entries.length; i++) {
			work.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), opened(main).getComponent().getClassName());
		}
	}

	@Test
	public void aPictureConsultIsAnsweredFromTheWorkTab() {
		MainActivity main = workTab();
		main.findViewById(R.id.rl_pictells).performClick();
		ConsultListTuWenActivity list = next(main, ConsultListTuWenActivity.class);
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> !names(rows, R.id.tv_name).isEmpty());
		assertEquals(List.of("张三", "李四"), names(rows, R.id.tv_name));
		assertEquals("病情自述：反复头痛", text(row(rows, 0), R.id.tv_descrpition));
		// radio2 switches to all consults, adding the one that is no longer in progress.
		list.findViewById(R.id.radio2).performClick();
		assertEquals(List.of("张三", "李四", "王五"), names(rows, R.id.tv_name));
		clickRow(rows, 0);

		Intent toDetails = started(list);
		// Built through a controller so the test can later stop and restart it around the answer's
		// result.
		ActivityController<ConsultDetailsActivity> controller = Robolectric.buildActivity(ConsultDetailsActivity.class, toDetails).setup();
		ConsultDetailsActivity details = controller.get();
		View screen = root(details);
		waitFor(() -> shows(screen, "最近三个月经常后脑勺疼，下午加重，吃止痛药能缓解。") && shows(screen, "提交解答"));
		assertEquals("张三", text(screen, R.id.tv_name));
		// The age depends on today's date, so the expected text is computed the same way from the
		// birth date instead of being fixed.
		assertEquals(Period.between(LocalDate.parse("1960-03-15"), LocalDate.now()).getYears() + "岁", text(screen, R.id.tv_yearold));
		assertEquals("已购买", text(screen, R.id.tv_advicestatus));
		assertEquals("未评价", text(screen, R.id.tv_evaluatestatus));
		// Opening the details marks the consult read.
		assertEquals("1", consult("4001").getString("read"));
		details.findViewById(R.id.llayout_submit).performClick();

		Intent toAnswer = started(details);
		assertEquals("4001", toAnswer.getStringExtra("cid"));
		ConsultAnswerActivity answer = start(ConsultAnswerActivity.class, toAnswer);
		type(answer, R.id.et_message, "建议做一次头颅核磁，睡前不要看手机。");
		answer.findViewById(R.id.btn_ok).performClick();
		waitFor(answer::isFinishing);
		assertEquals("解答成功", toast());
		assertEquals("3", consult("4001").getString("state"));
		assertEquals("建议做一次头颅核磁，睡前不要看手机。", consult("4001").getString("reply"));

		// The details are stopped before the result code ConsultDetailsActivity.answerResult is
		// delivered. On restart they reload, show the reply and 已解答, and disable the submit row.
		controller.pause().stop();
		shadowOf(details).receiveResult(toAnswer, ConsultDetailsActivity.answerResult, null);
		controller.restart().resume();
		waitFor(() -> shows(screen, "建议做一次头颅核磁，睡前不要看手机。") && "已解答".equals(text(screen, R.id.tv_submit)));
		assertEquals("已解答", text(screen, R.id.tv_advicestatus));
		assertFalse(details.findViewById(R.id.llayout_submit).isEnabled());

		// A fresh list keeps only the consult still waiting, and the work tab's counts drop from 2
		// to 1.
		ConsultListTuWenActivity again = start(ConsultListTuWenActivity.class, null);
		ListView rowsAgain = again.findViewById(R.id.listview);
		waitFor(() -> !names(rowsAgain, R.id.tv_name).isEmpty());
		assertEquals(List.of("李四"), names(rowsAgain, R.id.tv_name));
		View work = workTab().getWindow().getDecorView();
		waitFor(() -> "1".equals(text(work, R.id.txt_number1)));
		assertEquals("1", text(work, R.id.txt_number1));
		assertEquals("1", text(work, R.id.txt_today));
	}

	@Test
	public void withNoPictureConsultInProgressOnlyThatTabShowsTheHint() {
		// With both picture consults answered, the in-progress tab shows only the hint.
		consult("4001").put("state", "3");
		consult("4002").put("state", "3");
		MainActivity main = workTab();
		main.findViewById(R.id.rl_pictells).performClick();
		ConsultListTuWenActivity list = next(main, ConsultListTuWenActivity.class);
		waitFor(() -> list.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_tishi).getVisibility());
		list.findViewById(R.id.radio2).performClick();
		assertEquals(View.GONE, list.findViewById(R.id.rl_tishi).getVisibility());
		assertEquals(List.of("张三", "李四", "王五"), names(list.findViewById(R.id.listview), R.id.tv_name));
	}

	@Test
	public void theCaseImagesOpenFullScreen() throws Exception {
		signedIn();
		ConsultDetailsActivity details = start(ConsultDetailsActivity.class,
				new Intent().putExtra("DT_RowId", "4001"));
		details.findViewById(R.id.radio2).performClick();
		// radio2 here is the case tab. Its grid exists only after the tab is built and fills only
		// after loading, hence the two waits.
		waitFor(() -> details.findViewById(R.id.gridView) != null);
		GridView grid = details.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping picture 1 opens the full-screen pages at that index.
		row(grid, 1).findViewById(R.id.yangweisb).performClick();

		PictureScrollActivity pictures = next(details, PictureScrollActivity.class);
		assertEquals(backend.baseUrl() + "/emedicine/upload/case/4001_2.png",
				pictures.getIntent().getStringArrayListExtra("gallery_img_list").get(1));
		// The list holds full addresses on the test backend. The second one is fetched and must
		// decode as an image.
		assertNotNull(ImageIO.read(new URL(pictures.getIntent().getStringArrayListExtra("gallery_img_list").get(1))));
		Gallery gallery = pictures.findViewById(R.id.ugc_img_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		// The gallery opens on the tapped picture, and the navigator has one child per picture.
		assertEquals(2, ((LinearLayout) pictures.findViewById(R.id.gallery_navigater)).getChildCount());
	}

	@Test
	public void aConsultWithoutCaseImagesSaysSo() {
		signedIn();
		ConsultDetailsActivity details = start(ConsultDetailsActivity.class,
				new Intent().putExtra("DT_RowId", "4002"));
		details.findViewById(R.id.radio2).performClick();
		waitFor(() -> details.findViewById(R.id.rl_tishi) != null
				&& details.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, details.findViewById(R.id.gridView).getVisibility());
		// Consult 4002 has no case images, so the grid is hidden and the hint and a toast are
		// shown.
		assertEquals("暂无病例文档", toast());
	}

	@Test
	public void theChatRecordTabAsksForTheConsultsRecords() {
		signedIn();
		ConsultDetailsActivity details = start(ConsultDetailsActivity.class,
				new Intent().putExtra("DT_RowId", "4003"));
		details.findViewById(R.id.radio3).performClick();
		waitFor(() -> backend.requests.contains("/brain/consultation_service/remote_record"));
		// Only the request for the chat record and the visible container are checked.
		assertTrue(backend.requests.contains("/brain/consultation_service/remote_record"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.container).getVisibility());
	}

	@Test
	public void contactingThePatientOpensTheChatWithTheirAccount() throws Exception {
		workTab();
		ConsultDetailsActivity details = start(ConsultDetailsActivity.class,
				new Intent().putExtra("DT_RowId", "4001"));
		Field account = ConsultDetailsActivity.class.getDeclaredField("huanxin_username");
		account.setAccessible(true);
		// The test waits until the details have filled huanxin_username from the loaded consult
		// before clicking tv_conn.
		waitFor(() -> {
			try {
				return account.get(details) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
		details.findViewById(R.id.tv_conn).performClick();
		Intent chat = started(details);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("patient2001", chat.getStringExtra("userId"));
		assertEquals("张三", chat.getStringExtra("pName"));
		assertEquals("4001", chat.getStringExtra("DT_RowId"));
		assertEquals("李明", chat.getStringExtra("myName"));
	}

	@Test
	public void anAnsweredConsultShowsItsRatingAndCannotBeAnsweredAgain() {
		signedIn();
		ConsultDetailsActivity details = start(ConsultDetailsActivity.class,
				new Intent().putExtra("DT_RowId", "4009"));
		View screen = root(details);
		// 4009 is an answered video consult whose patient has no chat. The details toast that and
		// disable tv_conn.
		waitFor(() -> shows(screen, "已评价") && "该患者未开通聊天".equals(toast()));
		assertEquals("视频咨询评价", text(screen, R.id.tv_conntype));
		assertEquals("医生很耐心。", text(screen, R.id.tv_evaluatecontent_message));
		assertEquals("已解答", text(screen, R.id.tv_submit));
		assertFalse(details.findViewById(R.id.tv_conn).isEnabled());
		assertEquals(consult("4009").getString("start_time"), text(screen, R.id.tv_appointtime));

		// The server refuses an answer to a consult that is no longer waiting.
		ConsultAnswerActivity answer = start(ConsultAnswerActivity.class, new Intent().putExtra("cid", "4009"));
		type(answer, R.id.et_message, "再补充一点");
		answer.findViewById(R.id.btn_ok).performClick();
		toast("该咨询不能解答");
		// The refusal keeps the answer screen open and leaves the stored reply unchanged.
		assertFalse(answer.isFinishing());
		assertEquals("视频中已调整剂量，按新方案服药一个月后复查血药浓度。", consult("4009").getString("reply"));
	}

	@Test
	public void aVoiceAnswerIsSentAsTheRecording() throws Exception {
		signedIn();
		ConsultAnswerActivity answer = start(ConsultAnswerActivity.class, new Intent().putExtra("cid", "4002"));
		// The first tap on image_play starts recording and the second stops it. Submitting in
		// between is refused.
		answer.findViewById(R.id.image_play).performClick();
		assertEquals("点击结束录音", text(root(answer), R.id.txt_message));
		answer.findViewById(R.id.btn_ok).performClick();
		assertEquals("正在录音,请停止录音后再提交", toast());
		answer.findViewById(R.id.image_play).performClick();
		assertEquals(View.VISIBLE, answer.findViewById(R.id.linear_play).getVisibility());
		// The host's recorder writes no sound: three seconds of AMR-NB go where it recorded.
		Field name = ConsultAnswerActivity.class.getDeclaredField("mRecordTime");
		name.setAccessible(true);
		// AMR-NB at 12.2 kbit/s uses 32-byte frames, 50 a second, so 1600 bytes a second. The
		// six-byte header plus 3 × 1600 gives 4806 bytes, which the details later show as 3''.
		byte[] amr = new byte[6 + 3 * 1600];
		System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
		// mRecordTime holds the name that SoundUtil turns into the recording's file path.
		Files.write(new File(SoundUtil.getInstance().getFilePath(answer, (String) name.get(answer))).toPath(), amr);
		answer.findViewById(R.id.btn_ok).performClick();
		waitFor(answer::isFinishing);
		assertEquals("3", consult("4002").getString("state"));
		// A voice answer sets state 3 and stores no text reply. The recording is kept under
		// audio_path.
		assertNull(consult("4002").getString("reply"));

		ConsultDetailsActivity details = start(ConsultDetailsActivity.class, new Intent().putExtra("DT_RowId", "4002"));
		waitFor(() -> details.findViewById(R.id.tv_replyvoice) != null
				&& details.findViewById(R.id.tv_replyvoice).getVisibility() == View.VISIBLE);
		assertEquals("3''", text(root(details), R.id.tv_replyvoice));
		// The voice reply is shown with its length, and the text reply is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.tv_replytext).getVisibility());
		// The recording is served at the address that the details play it from.
		URL played = new URL(ConfigHttpUrl.getAllWebFile(consult("4002").getString("audio_path")));
		// Reading the served file back byte for byte shows that the upload kept the recording as
		// written.
		assertArrayEquals(amr, played.openStream().readAllBytes());
	}

	@Test
	public void anEmptyAnswerIsRefusedBeforeAnyRequest() {
		signedIn();
		ConsultAnswerActivity answer = start(ConsultAnswerActivity.class, new Intent().putExtra("cid", "4002"));
		answer.findViewById(R.id.btn_ok).performClick();
		assertEquals("请您输入文字或者语音解答", toast());
		// settle() lets pending work run before the checks that no submit request was made and
		// that the state is still 2.
		settle();
		assertFalse(backend.requests.contains("/brain/patient_concern/medicine_submit_answer"));
		assertEquals("2", consult("4002").getString("state"));
	}

	@Test
	public void todaysPhoneAppointmentOpensItsConsult() {
		MainActivity main = workTab();
		main.findViewById(R.id.linear_today).performClick();
		AnswerDialogPhoneActivity calls = next(main, AnswerDialogPhoneActivity.class);
		ListView rows = calls.findViewById(R.id.list_phone_answer);
		assertEquals(List.of("张三"), names(rows, R.id.txt_phone_answer_item_name));
		View row = row(rows, 0);
		// The row shows start_time exactly as stored.
		assertEquals(consult("4005").getString("start_time"), text(row, R.id.txt_phone_answer_item_time));
		row.findViewById(R.id.btn_phone_answer_item).performClick();

		ConsultDetailsActivity details = next(calls, ConsultDetailsActivity.class);
		View screen = root(details);
		waitFor(() -> shows(screen, "起床时头晕，想电话咨询是否需要复查。"));
		assertEquals(consult("4005").getString("start_time"), text(screen, R.id.tv_appointtime));
	}

	@Test
	public void withNoCallBookedForTodayTheTabSaysSo() {
		// With 4005 answered, no call is booked for today: todaytotal drops to 1 and the entry
		// only shows a toast.
		consult("4005").put("state", "3");
		MainActivity main = workTab();
		assertEquals("1", text(root(main), R.id.todaytotal));
		main.findViewById(R.id.linear_today).performClick();
		toast("今日暂无预约");
		assertNull(started(main));
	}

	@Test
	public void thePhoneListShowsThePhoneConsults() {
		MainActivity main = workTab();
		main.findViewById(R.id.telphonetells).performClick();
		ConsultListPVActivity list = next(main, ConsultListPVActivity.class);
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> !names(rows, R.id.tv_name).isEmpty());
		// The default tab lists the phone consults in progress. radio3 adds the ended one as row
		// 2, consult 4007.
		assertEquals(List.of("王五", "张三"), names(rows, R.id.tv_name));
		list.findViewById(R.id.radio3).performClick();
		assertEquals(List.of("王五", "张三", "李四"), names(rows, R.id.tv_name));
		clickRow(rows, 2);
		assertEquals("4007", started(list).getStringExtra("DT_RowId"));
	}

	@Test
	public void aWaitingVideoConsultIsOfferedFirst() {
		MainActivity main = workTab();
		main.findViewById(R.id.Rl_videotell_layout).performClick();
		AnswerDialogVideoActivity offer = next(main, AnswerDialogVideoActivity.class);
		// With a video consult waiting, the entry opens an offer screen. Its button starts the
		// details of 4008 and closes the offer.
		offer.findViewById(R.id.btn_phone_answer_item).performClick();
		assertEquals("4008", started(offer).getStringExtra("DT_RowId"));
		assertEquals(ConsultDetailsActivity.class.getName(), started(offer).getComponent().getClassName());
		assertTrue(offer.isFinishing());
	}

	@Test
	public void anEmptyVideoListShowsTheHintAndAsksForAppointmentTimes() {
		consult("4008").put("state", "1");
		consult("4009").put("state", "1");
		// Both video consults are moved to state 1 and the appointment times with service_type 4
		// are removed. The list then shows its hint, and a toast asks for times to be added.
		backend.table("appointment_times").removeIf(time -> "4".equals(((JSONObject) time).getString("service_type")));
		MainActivity main = workTab();
		main.findViewById(R.id.Rl_videotell_layout).performClick();
		ConsultListPVActivity list = next(main, ConsultListPVActivity.class);
		waitFor(() -> list.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
		assertTrue(shows(root(list), "视频咨询"));
		waitFor(() -> toast() != null);
		assertEquals("您的预约时间已全部用完，请尽快到“服务设置”中添加", toast());
	}
}
