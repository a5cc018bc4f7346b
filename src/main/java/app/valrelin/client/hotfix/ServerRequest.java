/*
 * Sends HTTP GET and POST form requests on a thread pool and downloads files on one or several
 * threads, with results delivered through an Android Handler. request() builds a Request, keeps it
 * in the pending list and posts DO_REQUEST. The handler then builds the Request's Process chain
 * and submits a GetTask or PostTask, whose outcome returns as REQUEST_COMPLETE so that
 * onRequestComplete runs the chain, parses JSON and calls the RequestCallback on the handler's
 * thread. Downloads run a root DownloadTask that may split the file among child threads writing
 * into one RandomAccessFile, reporting start, progress, completion and failure through the same
 * handler.
 */
package app.valrelin.client.hotfix;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于服务端请求，使用前需要现将请求参数组装到ContentValues里面
 */
public class ServerRequest {
	
	private static final String TAG = "ServerRequest";
	/**
	 * Used as the pool size unless setMaxWorkThread changes maxThread before the executor is
	 * created.
	 */
	private static final int DEFAULT_WORK_THREAD = 5;
	private int maxThread = DEFAULT_WORK_THREAD;
	/**
	 * Pending requests, so that addProcess can find them by id; onRequestComplete removes each one
	 * when its result arrives.
	 */
	private List<Request> requests;
	/**
	 * Created lazily by whichever worker task needs it first, then shared by every later task.
	 */
	private ResponseStringReader stringReader;
	private ExecutorService executor;
	
	/**
	 * Lazily created singleton; its RequestHandler is bound to the Looper of the thread that first
	 * calls getIntance, so that thread needs a Looper and all callbacks run on it.
	 */
	private static ServerRequest sRequest;
	
	private RequestHandler handler;

	public static enum Method{
		GET,POST};
		public static class Error {
			public static final int URL_ERROR = 1;
			public static final int SERVER_ERROR = 2;
			/**
			 * Reported for any 4xx response; 5xx and every other non-200 status map to
			 * SERVER_ERROR.
			 */
			public static final int RESOURCE_DISALLOWED = 4;//请求不允许
			public static final int UNKNOWN_ERROR = 5;
			public static final int CONTENT_TYPE_ERROR = 6;
			public int code;
			public String msg;

			public Error() {
			}
		}

		
		
		public enum ContentType{JSON};
		private class Request{
			String url;
			ContentValues params;
			Method method;
			RequestCallback callback;
			/**
			 * Built from the URL followed by a random UUID, so two requests to the same URL still
			 * get distinct ids.
			 */
			String id;//请求id，唯一标识
			Process process;
			boolean cacheResult;//结果是否需要缓存
			/**
			 * When true, DO_REQUEST puts a DeafaulPreProcess at the head of the chain before the
			 * task is submitted.
			 */
			boolean enableDefaultProcess = true;
			ContentType type = ContentType.JSON;
		}
		
		
		private class ResultString{
			String content;
			Error error;
			Request request;
			ContentType type;
			int status;
			/**
			 * Instance constants compared against status; a worker sets one of them before posting
			 * the result.
			 */
			final int STATUS_SUCCESS = 1;
			final int STATUS_FAILED = 2;
		}
		
		
//		私有构造方法
		private ServerRequest() {
			requests = new ArrayList<Request>();
			// Handler() with no Looper argument binds to the current thread's Looper, which is why
			// construction happens inside getIntance on the caller's thread.
			handler = new RequestHandler(this);
		}
		
		public static ServerRequest getIntance(){
			if(sRequest == null){
				create();
			}
			return sRequest;
		}
		
		/**
		 * Synchronized and rechecking null, so two threads that both see a null sRequest still
		 * build only one instance.
		 */
		private static synchronized void create() {
			if(sRequest == null)
				sRequest = new ServerRequest();
		}
		
		/**
		 * 设置最大工作线程数，大于0
		 * @param maxNumber
		 */
		public void setMaxWorkThread(int maxNumber){
			// Clamps non-positive values, so 0 or -3 both become 1; the value is read only when
			// doRequest creates a new pool.
			if(maxNumber <= 0){
				maxThread = 1;
			}else{
				maxThread = maxNumber;
			}
		}
		
		/**
		 * Returns the id at once; the work is queued as DO_REQUEST, so the callback always fires
		 * later on the handler's thread. params must be non-null and is changed in place by the
		 * put calls below.
		 */
		public String request(String url,ContentValues params,Method method,RequestCallback callback){
			String id = generateRequestId(url);
			Request r = new Request();
			r.callback = callback;
			r.method = method;
			r.params = params;
			r.url = url;			
			requests.add(r);
			r.id = id;
			// Fixed format, user and token entries are added to every request and overwrite caller
			// values under the same keys.
			r.params.put("format", "json");
			r.params.put("user", "sampleuser");
			r.params.put("token", "");		
			Message msg = handler.obtainMessage(RequestHandler.DO_REQUEST);
			msg.obj = r;
			handler.sendMessage(msg);
			return id;
		}
	
		/**
		 * Appends p to the tail of the request's chain. Called on the handler thread straight
		 * after request(), it takes effect before DO_REQUEST is handled. Once the request has
		 * completed and been removed, the lookup returns null and nothing happens.
		 */
		public void addProcess(String requestId,Process p){
			Request r = getRequestById(requestId);
			if(null!=r && p!=null){
				if(r.process==null){
					r.process = p;
				}else{
					Process process = getProcessTail(r.process);
					if(process!=null){
						process.next = p;
					}
				}
			}
		}
		
		/**
		 * 下载文件
		 * @param url		
		 * @param saveFile	保存的文件
		 * @param isSupportMultiThread	是否支持多线程下载，如果不支持，则采用单线程下载
		 * @param callback	
		 */
		public void downLoad(String url,File saveFile,boolean isSupportMultiThread,DownLoadCallback callback){
			// Builds the root task with start and end 0 and no parent; the constructor runs on the
			// calling thread, so that thread must have a Looper for the task's own Handler.
			DownloadTask downloadTask = new DownloadTask("down_root", url, 0, 0, 
					saveFile, null, true, isSupportMultiThread, callback);
			downloadTask.start();
		}
		
		/**
		 * 下载文件
		 * @param url		
		 * @param saveFile	保存的文件路径
		 * @param isSupportMultiThread	是否支持多线程下载，如果不支持，则采用单线程下载
		 * @param callback	
		 */
		public void downLoad(String url,String saveFile,boolean isSupportMultiThread,DownLoadCallback callback){
			downLoad(url, new File(saveFile),isSupportMultiThread, callback);
		}
		/**
		 * 下载文件
		 * @param url		
		 * @param saveFile	保存的文件路径
		 * @param callback	
		 */
		public void downLoad(String url,String saveFile,DownLoadCallback callback){
			// Defaults to a single download thread.
			downLoad(url, saveFile, false, callback);
		}
		/**
		 * 下载文件
		 * @param url		
		 * @param saveFile	保存的文件
		 * @param callback	
		 */
		public void downLoad(String url,File saveFile,DownLoadCallback callback){
			downLoad(url, saveFile, false, callback);
		}
		
		
//		获取处理链的末尾
		private Process getProcessTail(Process p){
			// Follows next links until the last node; a null head gives null.
			Process process = null;
			if(p!=null){
				process = p;
				while(process.next!=null){
					process = process.next;
				}
			}
			return process;
		}
		
		private Request getRequestById(String id){
			// Linear scan; id must be non-null because equals is called on it.
			for(Request r : requests){
				if(id.equals(r.id)){
					return r;
				}
			}
			return null;
		}
		
		
		private String generateRequestId(String url){
			return url + UUID.randomUUID().toString();
		}
		
		private void doRequest(Request request){
			// The pool is built with the maxThread value current at that moment, so later
			// setMaxWorkThread calls do not resize an existing pool.
			if(executor == null || requests.size() == 0){
				executor = Executors.newFixedThreadPool(maxThread);				
			}
			Runnable runnable;
			if(request.method == Method.GET){
				runnable = new GetTask(request);
			}else if(request.method == Method.POST){
				runnable = new PostTask(request);
			}else {
				throw new IllegalArgumentException("method只能是GET或者POST");
			}
			executor.execute(runnable);
		}
		
		/**
		 * Joins key=value pairs with '&', URL-encoding only the values, then converts the result
		 * to bytes in the platform default charset. For example {format: json, q: a b} becomes
		 * "format=json&q=a+b"; pair order follows the ContentValues key set, and an empty set
		 * gives an empty body.
		 */
		private byte[] formatPostParams(ContentValues cv){
			StringBuilder sb = new StringBuilder();
			String[] keys = cv.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				sb.append(keys[i]).append("=").append(encodeParam(cv.get(keys[i])));
				if(i!=keys.length-1){
					sb.append("&");
				}
			}
			return sb.toString().getBytes();
		}
		
		private String encodeParam(Object value){
			try {
				// String.valueOf turns a null value into the text "null" before encoding.
				return URLEncoder.encode(String.valueOf(value), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return String.valueOf(value);
			}
		}
		
		/**
		 * Same encoding as formatPostParams, but returned as a string for the query; an empty
		 * result tells GetTask to add no '?'.
		 */
		private String formatGetParams(ContentValues cv){
			StringBuilder sb = new StringBuilder();
			String[] keys = cv.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				sb.append(keys[i]).append("=").append(encodeParam(cv.get(keys[i])));
				if(i!=keys.length-1){
					sb.append("&");
				}
			}
			return sb.toString();
		}
		
		
//		当请求获取到结果时
		private void onRequestComplete(ResultString rs){
			// Runs on the handler thread. The chain may replace the result before the status
			// check; with a failed status only onFailed is called.
			requests.remove(rs.request);//请求完成，从请求集合中移除;
			Process process = rs.request.process;
			if(process!=null){
				rs = process.doProcess(rs);
			}
			if(rs.status==rs.STATUS_FAILED){
				if(rs.request.callback!=null){
					rs.request.callback.onFailed(rs.error);
				}
			}else{
				if(rs.request.type == ContentType.JSON){
					RequestCallback requestCallback = rs.request.callback;
					JSONObject jsonObject = null;
					try {
						// Null content, which ResponseStringReader returns on a read error, is
						// parsed as an empty string and so fails with CONTENT_TYPE_ERROR.
						jsonObject = new JSONObject(rs.content == null ? "" : rs.content);
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage());
						if(rs.error == null){
							rs.error = new Error();
						}
						rs.error.code = Error.CONTENT_TYPE_ERROR;
						rs.error.msg = "json格式错误";
						if(requestCallback != null){
							requestCallback.onFailed(rs.error);
						}
						return;
					}
					
					if(requestCallback!=null){
						requestCallback.onSuccess(jsonObject);
					}
				}
			}
		}
		
		
		private static class RequestHandler extends Handler{
			/**
			 * Message codes; download messages are built by DownloadTask but sent through this
			 * handler, since sendMessage makes the sending handler the target.
			 */
			static final int DO_REQUEST = 1;
			static final int REQUEST_COMPLETE = 2;
			static final int DOWN_LOAD_FAILED = 3;
			static final int DOWN_LOAD_PROGRESS = 4;
			static final int DOWN_LOAD_COMPLETE = 5;
			static final int DOWN_LOAD_START = 6;
			private ServerRequest request;
			
			RequestHandler(ServerRequest sRequest){
				request = sRequest;
			}
			
			/**
			 * Dispatches each message code on the handler's thread. DO_REQUEST builds the Process
			 * chain before submitting, with the default pre-process first and the cache process
			 * last.
			 */
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DO_REQUEST:
					Request r = (Request)msg.obj;
					if(r.enableDefaultProcess){
						Process p = new DeafaulPreProcess();
						p.next = r.process;
						r.process = p;
					}
					if(r.cacheResult){
						Process p = new CacheProcess();
						request.addProcess(r.id, p);
					}
					request.doRequest(r);
					break;
					
				case REQUEST_COMPLETE:				
					ResultString rs = (ResultString) msg.obj;
					request.onRequestComplete(rs);
					break;
					
				case DOWN_LOAD_FAILED:
					DownLoadObj obj = (DownLoadObj) msg.obj;
					// A failed download deletes whatever was already written, so callers never see
					// a partial file at saveFile.
					File saveFile = obj.saveFile;
					if(saveFile.exists()){
						boolean delete = saveFile.delete();
						if(!delete){
							Log.e(TAG, "删除文件"+saveFile.getAbsolutePath()+"失败");
						}
					}
					if(obj.callback!=null){
						obj.callback.onComplete(obj.error);
					}
					break;
					
				case DOWN_LOAD_PROGRESS:
					obj = (DownLoadObj) msg.obj;
					if(obj.callback!=null){
						obj.callback.onLoadding(obj.total, obj.done);
					}
					break;
					
				case DOWN_LOAD_COMPLETE:
					obj = (DownLoadObj) msg.obj;
					if(obj.callback!=null){
						// Success also arrives through onComplete, with a null error, so callers
						// tell success from failure by checking the error.
						obj.callback.onComplete(obj.error);
					}
					break;
					
				case DOWN_LOAD_START:
					obj = (DownLoadObj) msg.obj;
					if(obj.callback!=null){
						obj.callback.onStartLoad();
					}
					break;
															
				default:
					break;
				}
			}
			
			/**
			 * Carries download callback data between threads; only the fields a given message code
			 * reads are filled in.
			 */
			static public class DownLoadObj{
				public DownLoadCallback callback;
				public File saveFile;
				public long done;
				public long total;
				public Error error;
			}
		}
	
	//	get请求
		private class GetTask implements  Runnable{
			/**
			 * Runs on a pool thread and never calls callbacks directly; each outcome is posted as
			 * REQUEST_COMPLETE.
			 */
			private Request request;
			GetTask(Request r){
				request = r;
			}
			@Override
			public void run() {
				HttpURLConnection conn;
				String param = formatGetParams(request.params);
				String url = request.url;
				if(!param.equals("")){
					url+="?"+param;
					}
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect timeout of 6000 ms; no read timeout is set.
					conn.setConnectTimeout(6000);
					conn.connect();
					int response = conn.getResponseCode();
					// Only status 200 counts as success; for example 404 becomes
					// RESOURCE_DISALLOWED, while 204 or 503 become SERVER_ERROR.
					if(response == 200){//表示请求成功
						if(stringReader == null){
							stringReader = new ResponseStringReader();
						}
						String content = stringReader.readData(conn.getInputStream());
						ResultString rs = new ResultString();
						rs.status = rs.STATUS_SUCCESS;
						rs.content = content;
						rs.request = request;
						rs.type = request.type;
						Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
						msg.obj = rs;
						handler.sendMessage(msg);
					}else{
						Error error = new Error();
						if(response >= 400 && response < 500){
							error.msg = "无法访问到资源";
							error.code = Error.RESOURCE_DISALLOWED;
						}else{
							error.msg = "服务器错误";
							error.code = Error.SERVER_ERROR;
						}
						ResultString rs = new ResultString();
						rs.status = rs.STATUS_FAILED;
						rs.request = request;
						rs.error = error;
						Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
						msg.obj = rs;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
					Error error = new Error();
					// Any exception, including I/O failures while reading, ends as a failed
					// result; only a malformed URL gets its own code.
					if(e instanceof MalformedURLException){
						error.code = Error.URL_ERROR;
						error.msg = "url格式错误";
					}else{
						error.code = Error.UNKNOWN_ERROR;
						error.msg = "未知错误";
					}
					ResultString rs = new ResultString();
					rs.status = rs.STATUS_FAILED;
					rs.request = request;
					rs.error = error;
					Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
					msg.obj = rs;
					handler.sendMessage(msg);
				}
			}
		}
		
		
//		post请求
		private class PostTask implements  Runnable{
			/**
			 * Posts the form-encoded params as the request body; results flow back exactly as in
			 * GetTask.
			 */
			private Request request;
			PostTask(Request r){
				request = r;
			}
			@Override
			public void run() {
				HttpURLConnection conn;
				byte[] params = formatPostParams(request.params);
				String strUrl = request.url;
				try {
					URL url = new URL(strUrl);
					conn = (HttpURLConnection) url.openConnection();	
					// Connect timeout of 5000 ms, unlike the 6000 ms used for GET.
					conn.setConnectTimeout(5000);
					// 设置是否向httpUrlConnection输出
					conn.setDoOutput(true);
					// Post 请求不能使用缓存
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setInstanceFollowRedirects(true);
					conn.connect();
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					out.write(params);
					out.flush();
					out.close();
					int response = conn.getResponseCode();
					if(response == 200){//表示请求成功
						// JSON is the only ContentType value, so a 200 response always reaches
						// this branch.
						if(request.type == ContentType.JSON){
							if(stringReader == null){
								stringReader = new ResponseStringReader();
							}
							String content = stringReader.readData(conn.getInputStream());
							ResultString rs = new ResultString();
							rs.status = rs.STATUS_SUCCESS;
							rs.content = content;
							rs.request = request;
							Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
							msg.obj = rs;
							handler.sendMessage(msg);
						}
					}else{
						Error error = new Error();
						if(response >= 400 && response < 500){
							error.msg = "无法访问到资源";
							error.code = Error.RESOURCE_DISALLOWED;
						}else{
							error.msg = "服务器错误";
							error.code = Error.SERVER_ERROR;
						}
						ResultString rs = new ResultString();
						rs.status = rs.STATUS_FAILED;
						rs.request = request;
						rs.error = error;
						Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
						msg.obj = rs;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e(TAG,e.toString());
					Error error = new Error();
					if(e instanceof MalformedURLException){
						error.code = Error.URL_ERROR;
						error.msg = "url格式错误";
					}else{
						error.code = Error.UNKNOWN_ERROR;
						error.msg = "未知错误";
					}
					ResultString rs = new ResultString();
					rs.status = rs.STATUS_FAILED;
					rs.request = request;
					rs.error = error;
					rs.type = request.type;
					Message msg = handler.obtainMessage(RequestHandler.REQUEST_COMPLETE);
					msg.obj = rs;
					handler.sendMessage(msg);
				}
				
			}
		}	
			
			
			/**
			 * Singly linked chain of result processors; each node decides whether to hand its
			 * input on through doNext.
			 */
			public static abstract class Process{
				public Process next;
				/**
				 * Returns null at the end of the chain, which callers use as a signal to keep
				 * their own input.
				 */
				public final ResultString doNext(ResultString before){
					if(next==null){
						return null;
					}else{
						return next.doProcess(before);
					}
				}
				public abstract ResultString doProcess(ResultString before);
			}
			
//			默认预置处理器
			public static class DeafaulPreProcess extends Process{
				/**
				 * Passes the result down the chain and returns the downstream result, or its input
				 * unchanged when it is the last node.
				 */
				@Override
				public ResultString doProcess(ResultString before) {
					ResultString next = doNext(before);
					return next==null?before:next;
				}
			}
			
//			缓存处理器
			public static class CacheProcess extends Process{
				/**
				 * Forwards in the same way as DeafaulPreProcess and does not change the result
				 * itself.
				 */
				@Override
				public ResultString doProcess(ResultString before) {
					ResultString next = doNext(before);
					return next==null?before:next;
				}
			}
			
//			回调接口
			public static abstract class  RequestCallback {
				/**
				 * Called on the handler thread with the parsed response body.
				 */
				public abstract void onSuccess(JSONObject result);
				public abstract void onFailed(Error e);
			}
			
			public static abstract class ResponseReader<T>{
				public abstract T readData(InputStream in);
			}
			
			/**
			 * Reads the whole stream in 1024-char chunks using the platform default charset; any
			 * read error makes it return null instead of partial text.
			 */
			public static class ResponseStringReader extends ResponseReader<String>{
				@Override
				public String readData(InputStream in) {
					String result = null;
					StringBuilder sb = new StringBuilder();
					InputStreamReader reader = new InputStreamReader(in);
					char[] buff = new char[1024];
					int len = 0;
					try {
						while((len = reader.read(buff))>-1){
							sb.append(buff, 0, len);
						}
						result = sb.toString();
					} catch (Exception e) {
						// 读取失败时返回null
					}
					return result;
				}
			}
			
//			下载任务：根线程可将文件分段，交给多个线程同时下载
			private class DownloadTask extends Thread{
				/**
				 * Multi-thread mode uses two child threads plus the root thread itself.
				 */
				private final int CONCURRENT_THREAD = 3;//最多3个并发下载线程
				DownloadTask[] tasks;
				boolean isRoot;
				/**
				 * Every task, root included, reports progress and errors to this task, whose
				 * totals and flags are the shared state.
				 */
				DownloadTask root;
				DownLoadCallback callback;
				File saveFile;
				long start,end;
				long length;// 文件的总长度，仅作用于根线程
				long done;//当前进度
				Handler handler;
				boolean isMultiThread;//是否支持多线程下载
				String url;
				boolean isFinish,isComplete;
				Error finishError;//下载失败的错误信息

				/**
				 * @param name
				 * 			  线程名字
				 * @param task
				 *            根线程，只有根线程才需要传null
				 * @param url
				 *            文件地址
				 * @param start
				 *            开始位置
				 * @param end
				 *            结束位置
				 * @param file
				 *            保存位置
				 */
				public DownloadTask(String name,String url,long start, long end,
						File file,DownloadTask task,boolean isRoot,boolean initRealFileSize,DownLoadCallback callback) {
					// A child reuses the root's Handler; only the root creates a new one, on the
					// constructing thread's Looper, posts DOWN_LOAD_START and creates missing
					// parent directories.
					super(name);
					saveFile = file;
					this.callback = callback;
					this.isRoot = isRoot;
					root = isRoot?this:task;
					this.url = url;
					this.isMultiThread = initRealFileSize;
					this.start = start;
					this.end = end;
					handler = isRoot ? new Handler() : task.handler;
					if(isRoot){
						RequestHandler.DownLoadObj obj = new RequestHandler.DownLoadObj();
						obj.callback = this.callback;
						Message msg = handler.obtainMessage(RequestHandler.DOWN_LOAD_START);
						msg.obj = obj;
						ServerRequest.this.handler.sendMessage(msg);
						if(!saveFile.exists()){
							File inDir = saveFile.getParentFile();
							if(!inDir.exists()){
								boolean mkDirs = inDir.mkdirs();
								if(!mkDirs){
									Log.e(TAG, "创建目录"+inDir.getAbsolutePath()+"失败");
									Error error = new Error();
									error.code = Error.UNKNOWN_ERROR;
									error.msg = "创建下载文件失败";
									// On this path tasks is still null, so finishDownLoad only
									// schedules the scan, which then reports DOWN_LOAD_FAILED.
									root.finishDownLoad(error);
								}
							}
						}
					}
				}
				
				@Override
				public void run() {
					if(isRoot){
						URL conUrl = null;
						try {
							conUrl = new URL(url);
						} catch (MalformedURLException e) {
							Log.e(TAG, e.toString());							
							Error e2 = new Error();
							e2.code = Error.URL_ERROR;
							e2.msg = "url格式错误";							
							RequestHandler.DownLoadObj obj = new RequestHandler.DownLoadObj();
							obj.callback = callback;
							obj.error = e2;
							obj.saveFile = saveFile;
							Message msg = handler.obtainMessage(RequestHandler.DOWN_LOAD_FAILED);
							msg.obj = obj;
							ServerRequest.this.handler.sendMessage(msg);
							return;
						}							
						// 发起文件请求
						URLConnection connection;
						try {
							connection = conUrl.openConnection();
							connection.connect();
							// getContentLength gives -1 when the server sends no length, which the
							// single-thread branch handles.
							length = connection.getContentLength();
							if (isMultiThread) {
								if (tasks == null) {
									tasks = new DownloadTask[CONCURRENT_THREAD];
								}
								// 开启子线程下载
								long threadLength = length / CONCURRENT_THREAD;
								for (int i = 0; i < CONCURRENT_THREAD - 1; i++) {
									String name = "down_load" + "-" + (i + 1);
									long inStart = i == 0 ? 0 : 1 + i * threadLength;
									long inEnd = (i + 1) * threadLength;
									DownloadTask task = new DownloadTask(
											name, url, inStart, inEnd,
											saveFile, this, false,isMultiThread,callback);
									task.start();
									tasks[i] = task;
								}
								// Putting the root into tasks makes finishDownLoad stop it too,
								// and makes scanFinishAction wait for its thread.
								tasks[CONCURRENT_THREAD - 1] = this;
								start = length - threadLength * 2;
								end = length;
								writeFile(connection.getInputStream());
							} else {
								if (tasks == null) {
									tasks = new DownloadTask[1];
								}
								tasks[0] = this;
								start = 0;
								// 长度未知时读到流结束，再以已读长度完成
								end = length < 0 ? Long.MAX_VALUE : length;
								writeFile(connection.getInputStream());
								// With an unknown length, the bytes actually read become the
								// length, and updateProgress(0) then fires completion; for example
								// 5000 bytes read makes both length and done 5000.
								if (length < 0 && !isFinish) {
									length = done;
									updateProgress(0);
								}
							}
						} catch (Exception e) {
							Log.e(TAG, e.toString());
							Error error = new Error();
							error.code = Error.UNKNOWN_ERROR;
							error.msg = "未知错误";
							root.finishDownLoad(error);
						}
						
					}else{
						//子线程下载数据
						try {
							// Each child opens its own connection to the full URL and relies on
							// writeFile skipping to its start offset.
							URL conUrl = new URL(url);
							URLConnection connection = conUrl.openConnection();
							connection.connect();
							writeFile(connection.getInputStream());
						} catch (Exception e) {
							Log.e(TAG, e.toString());
							Error error = new Error();
							error.msg = "未知错误";
							error.code = Error.UNKNOWN_ERROR;
							root.finishDownLoad(error);
						}						
					}

				}

				/**
				 * Skips start bytes in the stream and seeks the file to the same offset, then
				 * copies until end - start bytes are written, the stream ends or isFinish is set.
				 * Reads are capped at the bytes still needed, so start 0 and end 2500 gives reads
				 * of at most 1024, 1024 and 452.
				 */
				private void writeFile(InputStream in) {
					try {
						in.skip(start);
						// start写入位置
						RandomAccessFile raf = new RandomAccessFile(saveFile,"rw");
						raf.seek(start);
						long readLen = 0;
						int len;
						byte[] buffer;
						if((end-start)>=1024){
							buffer = new byte[1024];
						}else{
							buffer = new byte[(int) (end - start)];
						}
						while ((len = in.read(buffer)) > -1) {
							// isFinish is set by finishDownLoad on another thread; checking it
							// after each read stops this writer at the next chunk.
							if(isFinish){
								break;
							}
							raf.write(buffer, 0, len);
							readLen += len;
							if((end-readLen-start)>=1024){
								buffer = new byte[1024];
							}else{
								buffer = new byte[(int) (end - readLen - start)];
							}
							// Each chunk is added to the root's total, not this task's own
							// counter.
							root.updateProgress(len);
							// 本段已写完
							if(readLen >= end - start){
								break;
							}
						}	
					} catch (Exception e) {
						Log.e(TAG, e.toString());
						Error error = new Error();
						error.code = Error.UNKNOWN_ERROR;
						error.msg ="未知错误";
						root.finishDownLoad(error);
					}
				}

				/**
				 * Synchronized on the root, because children and the root all call it on the root
				 * instance; on other tasks it does nothing. Progress and completion are sent only
				 * when a callback exists, and isComplete makes completion fire once.
				 */
				public synchronized void updateProgress(long readLen){
					if(isRoot){
						done += readLen;
						if(callback!=null){
							RequestHandler.DownLoadObj obj = new RequestHandler.DownLoadObj();
							obj.callback = callback;
							obj.done = done;
							obj.total = length;
							Message msg = handler.obtainMessage(RequestHandler.DOWN_LOAD_PROGRESS);
							msg.obj = obj;
							ServerRequest.this.handler.sendMessage(msg);
							if(length>=0&&done>=length&&!isComplete){
								isComplete = true;
								RequestHandler.DownLoadObj obj2 = new RequestHandler.DownLoadObj();
								obj2.callback = callback;
								obj2.error = null;
								Message msg2 = handler.obtainMessage(RequestHandler.DOWN_LOAD_COMPLETE);
								msg2.obj = obj2;
								ServerRequest.this.handler.sendMessage(msg2);
							}
						}						
					}			
				}
				
				/**
				 * Only the first error on the root is kept; it marks every known task as finished
				 * and starts polling for their threads to end.
				 */
				public void finishDownLoad(Error error){
					if(isRoot&&!isFinish){
						finishError = error;
						if(tasks!=null){
							for(DownloadTask task : tasks){
								task.isFinish = true;
							}
						}
						handler.post(scanFinishAction);
					}
				}
				
				/**
				 * Runs on the root's Handler and repeats every 1000 ms until no task thread is
				 * alive, then sends DOWN_LOAD_FAILED, which deletes the file and passes
				 * finishError to onComplete.
				 */
				Runnable scanFinishAction = new Runnable() {
					@Override
					public void run() {
						boolean finishAll = true;
						if(tasks!=null){
							for(DownloadTask task : tasks){
								if(task.isAlive()){
									finishAll = false;
									break;
								}
							}
						}
						if(finishAll){
							RequestHandler.DownLoadObj obj = new RequestHandler.DownLoadObj();
							obj.error = finishError;
							obj.callback = callback;
							obj.saveFile = saveFile;
							Message msg = ServerRequest.this.handler.obtainMessage(RequestHandler.DOWN_LOAD_FAILED);
							msg.obj = obj;
							ServerRequest.this.handler.sendMessage(msg);
						}else{
							handler.postDelayed(scanFinishAction, 1000);
						}
					}
				};
			}
			
			/**
			 * All methods are called on the RequestHandler's thread; onComplete gets null on
			 * success and an Error on failure.
			 */
			public static interface  DownLoadCallback {			
				public abstract void onStartLoad();				

				public abstract void onLoadding(long total,long done);

				public abstract void onComplete(Error e);
			}
			
			
			
}
